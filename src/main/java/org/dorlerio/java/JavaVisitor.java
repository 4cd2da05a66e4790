/*
 * Walks a Java syntax tree and rebuilds each node from its visited children through the nodes'
 * with-methods. Each typed visit method first offers the node to the visitStatement and
 * visitExpression hooks, in that order for nodes that are both. A hook that returns anything other
 * than a node of the same class replaces the node and stops the descent there. Otherwise children
 * go one by one through visitAndCast, which hands them to the inherited visit method, while padded
 * wrappers and containers are unwrapped by the helpers so only their elements are visited. The
 * class keeps no state of its own; per-walk data travels in p.
 */
package org.dorlerio.java;

import org.dorlerio.SourceFile;
import org.dorlerio.TreeVisitor;
import org.dorlerio.java.tree.Expression;
import org.dorlerio.java.tree.J;
import org.dorlerio.java.tree.JContainer;
import org.dorlerio.java.tree.JLeftPadded;
import org.dorlerio.java.tree.JRightPadded;
import org.dorlerio.java.tree.Statement;
import org.dorlerio.kotlin.AddImport;

import java.util.ArrayList;
import java.util.List;

/**
 * Visits the nodes of a tree. Each visit method first calls {@link #visitStatement} and
 * {@link #visitExpression} for a node that is one, then visits the node's children in source
 * order, and gives back the same node when no child changed.
 */
public class JavaVisitor<P> extends TreeVisitor<J, P> {

    /**
     * Adds an import of the given type to the file being visited, unless it is already imported.
     */
    public void maybeAddImport(String fullyQualifiedName, boolean onlyIfReferenced) {
        AddImport.maybeAdd(this, fullyQualifiedName);
    }

    /**
     * Hook that each statement-typed visit method calls before touching children; by default it
     * returns the node unchanged. An override may return a different node to replace this one, or
     * null, which also fails the caller's instanceof check and so becomes the result; visitList
     * and the right-padded list helper then leave it out.
     */
    public J visitStatement(Statement statement, P p) {
        return statement;
    }

    /**
     * Expression counterpart of visitStatement. For nodes that are both kinds it runs second, on
     * whatever node visitStatement returned, so an override here sees a statement-level
     * replacement of the same class rather than the original.
     */
    public J visitExpression(Expression expression, P p) {
        return expression;
    }

    /**
     * Sends one child through visit when it is a tree node; anything else, null included, comes
     * back as is, so optional children such as a missing else part or return value need no null
     * check. The cast is unchecked because generics are erased, so if visit swaps a node for one
     * of another class, the mismatch surfaces only where the caller stores the result as T.
     */
    @SuppressWarnings("unchecked")
    protected <T> T visitAndCast(T tree, P p) {
        return tree instanceof J ? (T) visit((J) tree, p) : tree;
    }

    /**
     * Visits each element and leaves out elements whose visit returns null. Change is detected by
     * reference: for [a, b, c] where b comes back null, out is [a, c] and changed is true; if all
     * three come back as the same objects, out is discarded and the original list object is
     * returned. A null list stays null.
     */
    protected <T> List<T> visitList(List<T> trees, P p) {
        if (trees == null) {
            return null;
        }
        List<T> out = new ArrayList<>(trees.size());
        boolean changed = false;
        for (T t : trees) {
            T v = visitAndCast(t, p);
            // Any differing reference counts, including a removal, because null differs from the
            // element it replaced.
            changed |= v != t;
            if (v != null) {
                out.add(v);
            }
        }
        return changed ? out : trees;
    }

    /**
     * Visits only the element inside the wrapper and keeps the wrapper's padding through
     * withElement. When the element visits to null, the whole wrapper becomes null, which is how
     * the list overload below removes entries.
     */
    protected <T> JRightPadded<T> visitRightPadded(JRightPadded<T> padded, P p) {
        if (padded == null) {
            return null;
        }
        T t = visitAndCast(padded.getElement(), p);
        return t == null ? null : padded.withElement(t);
    }

    /**
     * Same reference-based detection as visitList, applied to wrappers: an entry counts as changed
     * whenever the single-wrapper overload returns a different reference, and entries that come
     * back null are left out. Blocks, lambda parameters and every container's elements pass
     * through here.
     */
    protected <T> List<JRightPadded<T>> visitRightPadded(List<JRightPadded<T>> padded, P p) {
        if (padded == null) {
            return null;
        }
        List<JRightPadded<T>> out = new ArrayList<>(padded.size());
        boolean changed = false;
        for (JRightPadded<T> rp : padded) {
            JRightPadded<T> v = visitRightPadded(rp, p);
            changed |= v != rp;
            if (v != null) {
                out.add(v);
            }
        }
        return changed ? out : padded;
    }

    /**
     * Left-padded counterpart of visitRightPadded, used for an assignment's value, an extends
     * clause, a field access's name, a ternary's branches, a finally part and a variable's
     * initializer; a null element again makes the whole wrapper null.
     */
    protected <T> JLeftPadded<T> visitLeftPadded(JLeftPadded<T> padded, P p) {
        if (padded == null) {
            return null;
        }
        T t = visitAndCast(padded.getElement(), p);
        return t == null ? null : padded.withElement(t);
    }

    /**
     * Reads the elements through the container's padding view, visits them as right-padded entries
     * and writes the resulting list back the same way; a null container returns null without
     * visiting anything.
     */
    protected <T> JContainer<T> visitContainer(JContainer<T> container, P p) {
        return container == null ? null : container.getPadding().withElements(visitRightPadded(container.getPadding().getElements(), p));
    }

    // BEGIN GENERATED
    public J visitAnnotation(J.Annotation annotation, P p) {
        // Pattern shared by the typed visit methods below: the hook's result is checked with
        // instanceof, which is false for null and for any other node class, and then that result
        // is returned at once with no children visited. Otherwise the cast node is rebuilt child
        // by child, here the annotation type first, then the argument container.
        J.Annotation n = annotation;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.Annotation)) {
            return tExpression;
        }
        n = (J.Annotation) tExpression;
        n = n.withAnnotationType(visitAndCast(n.getAnnotationType(), p));
        n = n.getPadding().withArguments(visitContainer(n.getPadding().getArguments(), p));
        return n;
    }

    public J visitAssignment(J.Assignment assignment, P p) {
        J.Assignment n = assignment;
        // The statement hook runs first; if it swaps the assignment for, say, a method invocation,
        // that replacement is returned and visitExpression is never called for this node.
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.Assignment)) {
            return tStatement;
        }
        n = (J.Assignment) tStatement;
        // The expression hook receives the node the statement hook returned, not the original
        // argument.
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.Assignment)) {
            return tExpression;
        }
        n = (J.Assignment) tExpression;
        n = n.withVariable(visitAndCast(n.getVariable(), p));
        // The value sits in a left-padded wrapper, so only its element is visited and the padding
        // before it is kept.
        n = n.getPadding().withAssignment(visitLeftPadded(n.getPadding().getAssignment(), p));
        return n;
    }

    public J visitAssignmentOperation(J.AssignmentOperation assignmentOperation, P p) {
        J.AssignmentOperation n = assignmentOperation;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.AssignmentOperation)) {
            return tStatement;
        }
        n = (J.AssignmentOperation) tStatement;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.AssignmentOperation)) {
            return tExpression;
        }
        n = (J.AssignmentOperation) tExpression;
        // Unlike in visitAssignment, the operand here is a plain child and goes through
        // visitAndCast directly.
        n = n.withVariable(visitAndCast(n.getVariable(), p));
        n = n.withAssignment(visitAndCast(n.getAssignment(), p));
        return n;
    }

    /**
     * Only visitExpression is consulted here, then the left operand is visited before the right.
     */
    public J visitBinary(J.Binary binary, P p) {
        J.Binary n = binary;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.Binary)) {
            return tExpression;
        }
        n = (J.Binary) tExpression;
        n = n.withLeft(visitAndCast(n.getLeft(), p));
        n = n.withRight(visitAndCast(n.getRight(), p));
        return n;
    }

    public J visitBlock(J.Block block, P p) {
        J.Block n = block;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.Block)) {
            return tStatement;
        }
        n = (J.Block) tStatement;
        // Statements are visited in order through their right-padded wrappers; a statement visited
        // to null is removed from the block.
        n = n.getPadding().withStatements(visitRightPadded(n.getPadding().getStatements(), p));
        return n;
    }

    public J visitClassDeclaration(J.ClassDeclaration classDeclaration, P p) {
        J.ClassDeclaration n = classDeclaration;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.ClassDeclaration)) {
            return tStatement;
        }
        n = (J.ClassDeclaration) tStatement;
        // Children are visited in this order: annotations, modifiers, kind, name, type parameters,
        // extends, implements, body. Reordering these lines changes the order in which overrides
        // see them.
        n = n.withLeadingAnnotations(visitList(n.getLeadingAnnotations(), p));
        n = n.withModifiers(visitList(n.getModifiers(), p));
        n = n.getPadding().withKind(visitAndCast(n.getPadding().getKind(), p));
        n = n.withName(visitAndCast(n.getName(), p));
        n = n.getPadding().withTypeParameters(visitContainer(n.getPadding().getTypeParameters(), p));
        n = n.getPadding().withExtends(visitLeftPadded(n.getPadding().getExtends(), p));
        n = n.getPadding().withImplements(visitContainer(n.getPadding().getImplements(), p));
        n = n.withBody(visitAndCast(n.getBody(), p));
        return n;
    }

    /**
     * No statement or expression hook runs for the kind; only its annotations are visited.
     */
    public J visitClassDeclarationKind(J.ClassDeclaration.Kind kind, P p) {
        J.ClassDeclaration.Kind n = kind;
        n = n.withAnnotations(visitList(n.getAnnotations(), p));
        return n;
    }

    public <J2 extends J> J visitControlParentheses(J.ControlParentheses<J2> controlParentheses, P p) {
        J.ControlParentheses<J2> n = controlParentheses;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.ControlParentheses)) {
            return tExpression;
        }
        // The instanceof check covers only the raw class, so the type argument J2 is not checked
        // by this cast.
        n = (J.ControlParentheses<J2>) tExpression;
        n = n.getPadding().withTree(visitRightPadded(n.getPadding().getTree(), p));
        return n;
    }

    public J visitDoWhileLoop(J.DoWhileLoop doWhileLoop, P p) {
        J.DoWhileLoop n = doWhileLoop;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.DoWhileLoop)) {
            return tStatement;
        }
        n = (J.DoWhileLoop) tStatement;
        // The body is visited before the condition, matching a do-while's order in the source.
        n = n.getPadding().withBody(visitRightPadded(n.getPadding().getBody(), p));
        n = n.getPadding().withWhileCondition(visitLeftPadded(n.getPadding().getWhileCondition(), p));
        return n;
    }

    public J visitEmpty(J.Empty empty, P p) {
        J.Empty n = empty;
        // An empty node consults both hooks and has no children, so the hooks are the only way to
        // replace it.
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.Empty)) {
            return tStatement;
        }
        n = (J.Empty) tStatement;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.Empty)) {
            return tExpression;
        }
        n = (J.Empty) tExpression;
        return n;
    }

    public J visitFieldAccess(J.FieldAccess fieldAccess, P p) {
        J.FieldAccess n = fieldAccess;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.FieldAccess)) {
            return tStatement;
        }
        n = (J.FieldAccess) tStatement;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.FieldAccess)) {
            return tExpression;
        }
        n = (J.FieldAccess) tExpression;
        // The target is visited before the left-padded name that follows it.
        n = n.withTarget(visitAndCast(n.getTarget(), p));
        n = n.getPadding().withName(visitLeftPadded(n.getPadding().getName(), p));
        return n;
    }

    public J visitForEachLoop(J.ForEachLoop forEachLoop, P p) {
        J.ForEachLoop n = forEachLoop;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.ForEachLoop)) {
            return tStatement;
        }
        n = (J.ForEachLoop) tStatement;
        // The control is handed to visit as one child rather than to visitForEachControl directly.
        n = n.withControl(visitAndCast(n.getControl(), p));
        n = n.getPadding().withBody(visitRightPadded(n.getPadding().getBody(), p));
        return n;
    }

    public J visitForEachControl(J.ForEachLoop.Control control, P p) {
        J.ForEachLoop.Control n = control;
        // Like the other nested-part methods, this runs no hook; the variable and the iterable are
        // each visited inside their right-padded wrappers.
        n = n.getPadding().withVariable(visitRightPadded(n.getPadding().getVariable(), p));
        n = n.getPadding().withIterable(visitRightPadded(n.getPadding().getIterable(), p));
        return n;
    }

    public J visitForLoop(J.ForLoop forLoop, P p) {
        J.ForLoop n = forLoop;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.ForLoop)) {
            return tStatement;
        }
        n = (J.ForLoop) tStatement;
        n = n.getPadding().withBody(visitRightPadded(n.getPadding().getBody(), p));
        return n;
    }

    public J visitIdentifier(J.Identifier identifier, P p) {
        J.Identifier n = identifier;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.Identifier)) {
            return tExpression;
        }
        n = (J.Identifier) tExpression;
        // Identifiers consult only visitExpression, and their annotations are the only children
        // visited.
        n = n.withAnnotations(visitList(n.getAnnotations(), p));
        return n;
    }

    public J visitIf(J.If ifTree, P p) {
        J.If n = ifTree;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.If)) {
            return tStatement;
        }
        n = (J.If) tStatement;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.If)) {
            return tExpression;
        }
        n = (J.If) tExpression;
        // Condition, then-part, else part in order; a missing else part is null, and visitAndCast
        // returns it unchanged.
        n = n.withIfCondition(visitAndCast(n.getIfCondition(), p));
        n = n.getPadding().withThenPart(visitRightPadded(n.getPadding().getThenPart(), p));
        n = n.withElsePart(visitAndCast(n.getElsePart(), p));
        return n;
    }

    public J visitElse(J.If.Else elseTree, P p) {
        J.If.Else n = elseTree;
        // No hook runs for the else part itself; only its right-padded body is visited.
        n = n.getPadding().withBody(visitRightPadded(n.getPadding().getBody(), p));
        return n;
    }

    public J visitImport(J.Import importTree, P p) {
        J.Import n = importTree;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.Import)) {
            return tStatement;
        }
        n = (J.Import) tStatement;
        // The qualified name is visited before the alias; a null alias wrapper stays null through
        // visitLeftPadded.
        n = n.withQualid(visitAndCast(n.getQualid(), p));
        n = n.getPadding().withAlias(visitLeftPadded(n.getPadding().getAlias(), p));
        return n;
    }

    public J visitLambda(J.Lambda lambda, P p) {
        J.Lambda n = lambda;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.Lambda)) {
            return tStatement;
        }
        n = (J.Lambda) tStatement;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.Lambda)) {
            return tExpression;
        }
        n = (J.Lambda) tExpression;
        // Parameters and body are handed to visit through visitAndCast rather than to a typed
        // method directly.
        n = n.withParameters(visitAndCast(n.getParameters(), p));
        n = n.withBody(visitAndCast(n.getBody(), p));
        return n;
    }

    public J visitLambdaParameters(J.Lambda.Parameters parameters, P p) {
        J.Lambda.Parameters n = parameters;
        n = n.getPadding().withParameters(visitRightPadded(n.getPadding().getParameters(), p));
        return n;
    }

    public J visitLiteral(J.Literal literal, P p) {
        J.Literal n = literal;
        // A literal has no children, so only the expression hook can change it.
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.Literal)) {
            return tExpression;
        }
        n = (J.Literal) tExpression;
        return n;
    }

    public J visitMemberReference(J.MemberReference memberReference, P p) {
        J.MemberReference n = memberReference;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.MemberReference)) {
            return tExpression;
        }
        n = (J.MemberReference) tExpression;
        // The containing part is right-padded and the reference left-padded, so both are unwrapped
        // before their elements are visited.
        n = n.getPadding().withContaining(visitRightPadded(n.getPadding().getContaining(), p));
        n = n.getPadding().withReference(visitLeftPadded(n.getPadding().getReference(), p));
        return n;
    }

    public J visitMethodDeclaration(J.MethodDeclaration methodDeclaration, P p) {
        J.MethodDeclaration n = methodDeclaration;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.MethodDeclaration)) {
            return tStatement;
        }
        n = (J.MethodDeclaration) tStatement;
        // Annotations and modifiers come first, then type parameters, receiver, name, parameters
        // and the return type expression, with the body last.
        n = n.withLeadingAnnotations(visitList(n.getLeadingAnnotations(), p));
        n = n.withModifiers(visitList(n.getModifiers(), p));
        n = n.getPadding().withTypeParameters(visitContainer(n.getPadding().getTypeParameters(), p));
        n = n.getPadding().withReceiver(visitRightPadded(n.getPadding().getReceiver(), p));
        n = n.withName(visitAndCast(n.getName(), p));
        n = n.getPadding().withParameters(visitContainer(n.getPadding().getParameters(), p));
        n = n.getPadding().withReturnTypeExpression(visitLeftPadded(n.getPadding().getReturnTypeExpression(), p));
        n = n.withBody(visitAndCast(n.getBody(), p));
        return n;
    }

    public J visitMethodInvocation(J.MethodInvocation methodInvocation, P p) {
        J.MethodInvocation n = methodInvocation;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.MethodInvocation)) {
            return tStatement;
        }
        n = (J.MethodInvocation) tStatement;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.MethodInvocation)) {
            return tExpression;
        }
        n = (J.MethodInvocation) tExpression;
        // A null select wrapper stays null; type parameters, name and the argument container
        // follow in that order.
        n = n.getPadding().withSelect(visitRightPadded(n.getPadding().getSelect(), p));
        n = n.getPadding().withTypeParameters(visitContainer(n.getPadding().getTypeParameters(), p));
        n = n.withName(visitAndCast(n.getName(), p));
        n = n.getPadding().withArguments(visitContainer(n.getPadding().getArguments(), p));
        return n;
    }

    public J visitModifier(J.Modifier modifier, P p) {
        J.Modifier n = modifier;
        // No hooks run for a modifier; only its annotations are visited.
        n = n.withAnnotations(visitList(n.getAnnotations(), p));
        return n;
    }

    public J visitNewArray(J.NewArray newArray, P p) {
        J.NewArray n = newArray;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.NewArray)) {
            return tExpression;
        }
        n = (J.NewArray) tExpression;
        // Only the initializer container is visited as a child here.
        n = n.getPadding().withInitializer(visitContainer(n.getPadding().getInitializer(), p));
        return n;
    }

    public J visitNewClass(J.NewClass newClass, P p) {
        J.NewClass n = newClass;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.NewClass)) {
            return tStatement;
        }
        n = (J.NewClass) tStatement;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.NewClass)) {
            return tExpression;
        }
        n = (J.NewClass) tExpression;
        // Enclosing part, class, arguments and body are visited in that order; a null body stays
        // null through visitAndCast.
        n = n.getPadding().withEnclosing(visitRightPadded(n.getPadding().getEnclosing(), p));
        n = n.withClazz(visitAndCast(n.getClazz(), p));
        n = n.getPadding().withArguments(visitContainer(n.getPadding().getArguments(), p));
        n = n.withBody(visitAndCast(n.getBody(), p));
        return n;
    }

    public J visitPackage(J.Package packageTree, P p) {
        J.Package n = packageTree;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.Package)) {
            return tStatement;
        }
        n = (J.Package) tStatement;
        // The package's expression is visited before its annotations.
        n = n.withExpression(visitAndCast(n.getExpression(), p));
        n = n.withAnnotations(visitList(n.getAnnotations(), p));
        return n;
    }

    public J visitParameterizedType(J.ParameterizedType parameterizedType, P p) {
        J.ParameterizedType n = parameterizedType;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.ParameterizedType)) {
            return tExpression;
        }
        n = (J.ParameterizedType) tExpression;
        // The class part is visited before its type parameter container.
        n = n.withClazz(visitAndCast(n.getClazz(), p));
        n = n.getPadding().withTypeParameters(visitContainer(n.getPadding().getTypeParameters(), p));
        return n;
    }

    public <J2 extends J> J visitParentheses(J.Parentheses<J2> parentheses, P p) {
        J.Parentheses<J2> n = parentheses;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.Parentheses)) {
            return tExpression;
        }
        n = (J.Parentheses<J2>) tExpression;
        n = n.getPadding().withTree(visitRightPadded(n.getPadding().getTree(), p));
        return n;
    }

    public J visitReturn(J.Return returnTree, P p) {
        J.Return n = returnTree;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.Return)) {
            return tStatement;
        }
        n = (J.Return) tStatement;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.Return)) {
            return tExpression;
        }
        n = (J.Return) tExpression;
        // A null returned expression passes through visitAndCast unchanged.
        n = n.withExpression(visitAndCast(n.getExpression(), p));
        return n;
    }

    public J visitSynchronized(J.Synchronized synchronizedTree, P p) {
        J.Synchronized n = synchronizedTree;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.Synchronized)) {
            return tStatement;
        }
        n = (J.Synchronized) tStatement;
        // The lock expression is visited before the body.
        n = n.withLock(visitAndCast(n.getLock(), p));
        n = n.withBody(visitAndCast(n.getBody(), p));
        return n;
    }

    public J visitTernary(J.Ternary ternary, P p) {
        J.Ternary n = ternary;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.Ternary)) {
            return tStatement;
        }
        n = (J.Ternary) tStatement;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.Ternary)) {
            return tExpression;
        }
        n = (J.Ternary) tExpression;
        n = n.withCondition(visitAndCast(n.getCondition(), p));
        // Both branches are left-padded, so the padding before each is kept while the branch
        // expressions are visited.
        n = n.getPadding().withTruePart(visitLeftPadded(n.getPadding().getTruePart(), p));
        n = n.getPadding().withFalsePart(visitLeftPadded(n.getPadding().getFalsePart(), p));
        return n;
    }

    public J visitThrow(J.Throw throwTree, P p) {
        J.Throw n = throwTree;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.Throw)) {
            return tStatement;
        }
        n = (J.Throw) tStatement;
        // A throw consults only the statement hook before its exception expression is visited.
        n = n.withException(visitAndCast(n.getException(), p));
        return n;
    }

    public J visitTry(J.Try tryTree, P p) {
        J.Try n = tryTree;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.Try)) {
            return tStatement;
        }
        n = (J.Try) tStatement;
        // Body, then the catch list, then the left-padded finally part; a catch visited to null is
        // dropped by visitList.
        n = n.withBody(visitAndCast(n.getBody(), p));
        n = n.withCatches(visitList(n.getCatches(), p));
        n = n.getPadding().withFinally(visitLeftPadded(n.getPadding().getFinally(), p));
        return n;
    }

    public J visitCatch(J.Try.Catch catchTree, P p) {
        J.Try.Catch n = catchTree;
        // No hook runs for a catch clause; its parameter and body are visited directly.
        n = n.withParameter(visitAndCast(n.getParameter(), p));
        n = n.withBody(visitAndCast(n.getBody(), p));
        return n;
    }

    public J visitTypeCast(J.TypeCast typeCast, P p) {
        J.TypeCast n = typeCast;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.TypeCast)) {
            return tExpression;
        }
        n = (J.TypeCast) tExpression;
        // The cast's type is visited before the operand it applies to.
        n = n.withClazz(visitAndCast(n.getClazz(), p));
        n = n.withExpression(visitAndCast(n.getExpression(), p));
        return n;
    }

    public J visitUnary(J.Unary unary, P p) {
        J.Unary n = unary;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.Unary)) {
            return tStatement;
        }
        n = (J.Unary) tStatement;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof J.Unary)) {
            return tExpression;
        }
        n = (J.Unary) tExpression;
        // Runs after both hooks, on the node visitExpression returned.
        n = n.withExpression(visitAndCast(n.getExpression(), p));
        return n;
    }

    public J visitVariableDeclarations(J.VariableDeclarations variableDeclarations, P p) {
        J.VariableDeclarations n = variableDeclarations;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.VariableDeclarations)) {
            return tStatement;
        }
        n = (J.VariableDeclarations) tStatement;
        n = n.withLeadingAnnotations(visitList(n.getLeadingAnnotations(), p));
        n = n.withModifiers(visitList(n.getModifiers(), p));
        // The variables are visited before the type expression, so overrides see names and
        // initializers first.
        n = n.getPadding().withVariables(visitRightPadded(n.getPadding().getVariables(), p));
        n = n.getPadding().withTypeExpression(visitLeftPadded(n.getPadding().getTypeExpression(), p));
        return n;
    }

    public J visitVariable(J.VariableDeclarations.NamedVariable namedVariable, P p) {
        J.VariableDeclarations.NamedVariable n = namedVariable;
        n = n.withName(visitAndCast(n.getName(), p));
        // The name comes first, then the left-padded initializer; a null initializer wrapper stays
        // null.
        n = n.getPadding().withInitializer(visitLeftPadded(n.getPadding().getInitializer(), p));
        return n;
    }

    public J visitWhileLoop(J.WhileLoop whileLoop, P p) {
        J.WhileLoop n = whileLoop;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof J.WhileLoop)) {
            return tStatement;
        }
        n = (J.WhileLoop) tStatement;
        // The condition is visited before the right-padded body.
        n = n.withCondition(visitAndCast(n.getCondition(), p));
        n = n.getPadding().withBody(visitRightPadded(n.getPadding().getBody(), p));
        return n;
    }
    // END GENERATED
}
