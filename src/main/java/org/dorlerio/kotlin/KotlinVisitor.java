/*
 * Lets a visitor walk the Kotlin-only node types alongside the Java nodes it inherits. Each visit
 * method first offers the node to the generic statement and/or expression hooks. If a hook hands
 * back a node of another type, that node is returned at once and the children are skipped;
 * otherwise each child is visited in source order and the node is rebuilt around the visited
 * children. Adapter routes Kotlin nodes through these methods, and every other node and each
 * generic hook to a wrapped Java visitor that shares the same cursor.
 */
package org.dorlerio.kotlin;

import org.dorlerio.SourceFile;
import org.dorlerio.Tree;
import org.dorlerio.java.JavaVisitor;
import org.dorlerio.java.tree.Expression;
import org.dorlerio.java.tree.J;
import org.dorlerio.java.tree.Statement;
import org.dorlerio.kotlin.tree.K;

/**
 * Visits Kotlin trees: the nodes Kotlin shares with Java, and its own.
 */
public class KotlinVisitor<P> extends JavaVisitor<P> {

    /**
     * Only a Kotlin compilation unit is acceptable; any other source file, a Java one included,
     * gives false.
     */
    @Override
    public boolean isAcceptable(SourceFile sourceFile, P p) {
        return sourceFile instanceof K.CompilationUnit;
    }

    // BEGIN GENERATED
    public J visitAnnotatedExpression(K.AnnotatedExpression annotatedExpression, P p) {
        K.AnnotatedExpression n = annotatedExpression;
        // Only the expression hook runs here, because an annotated expression is never offered as
        // a statement; a hook that swaps in another node type ends the visit with that
        // replacement.
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof K.AnnotatedExpression)) {
            return tExpression;
        }
        n = (K.AnnotatedExpression) tExpression;
        // Annotations are visited before the wrapped expression, so a visitor meets them in source
        // order.
        n = n.withAnnotations(visitList(n.getAnnotations(), p));
        n = n.withExpression(visitAndCast(n.getExpression(), p));
        return n;
    }

    public J visitBinary(K.Binary binary, P p) {
        K.Binary n = binary;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof K.Binary)) {
            return tExpression;
        }
        n = (K.Binary) tExpression;
        // The left operand is visited first, then the right.
        n = n.withLeft(visitAndCast(n.getLeft(), p));
        n = n.withRight(visitAndCast(n.getRight(), p));
        return n;
    }

    public J visitCompilationUnit(K.CompilationUnit compilationUnit, P p) {
        K.CompilationUnit n = compilationUnit;
        // A compilation unit gets no hook and so has no early return. Annotations, package,
        // imports and statements are visited in file order, each keeping the padding that follows
        // it.
        n = n.withAnnotations(visitList(n.getAnnotations(), p));
        n = n.getPadding().withPackageDeclaration(visitRightPadded(n.getPadding().getPackageDeclaration(), p));
        n = n.getPadding().withImports(visitRightPadded(n.getPadding().getImports(), p));
        n = n.getPadding().withStatements(visitRightPadded(n.getPadding().getStatements(), p));
        return n;
    }

    public J visitExpressionStatement(K.ExpressionStatement expressionStatement, P p) {
        K.ExpressionStatement n = expressionStatement;
        // Both hooks run, statement first. A non-ExpressionStatement result from visitStatement is
        // returned before visitExpression is called, and the expression hook's result is checked
        // the same way before the inner expression is visited.
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof K.ExpressionStatement)) {
            return tStatement;
        }
        n = (K.ExpressionStatement) tStatement;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof K.ExpressionStatement)) {
            return tExpression;
        }
        n = (K.ExpressionStatement) tExpression;
        n = n.withExpression(visitAndCast(n.getExpression(), p));
        return n;
    }

    public J visitFunctionType(K.FunctionType functionType, P p) {
        K.FunctionType n = functionType;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof K.FunctionType)) {
            return tExpression;
        }
        n = (K.FunctionType) tExpression;
        n = n.withTree(visitAndCast(n.getTree(), p));
        return n;
    }

    public J visitProperty(K.Property property, P p) {
        K.Property n = property;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof K.Property)) {
            return tStatement;
        }
        n = (K.Property) tStatement;
        // Variable declarations are visited before the accessors.
        n = n.withVariableDeclarations(visitAndCast(n.getVariableDeclarations(), p));
        n = n.withAccessors(visitAndCast(n.getAccessors(), p));
        return n;
    }

    public J visitReturn(K.Return returnTree, P p) {
        K.Return n = returnTree;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof K.Return)) {
            return tStatement;
        }
        n = (K.Return) tStatement;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof K.Return)) {
            return tExpression;
        }
        n = (K.Return) tExpression;
        n = n.withExpression(visitAndCast(n.getExpression(), p));
        return n;
    }

    public J visitStatementExpression(K.StatementExpression statementExpression, P p) {
        K.StatementExpression n = statementExpression;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof K.StatementExpression)) {
            return tStatement;
        }
        n = (K.StatementExpression) tStatement;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof K.StatementExpression)) {
            return tExpression;
        }
        n = (K.StatementExpression) tExpression;
        n = n.withStatement(visitAndCast(n.getStatement(), p));
        return n;
    }

    public J visitStringTemplate(K.StringTemplate stringTemplate, P p) {
        K.StringTemplate n = stringTemplate;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof K.StringTemplate)) {
            return tExpression;
        }
        n = (K.StringTemplate) tExpression;
        n = n.withStrings(visitList(n.getStrings(), p));
        return n;
    }

    public J visitStringTemplateExpression(K.StringTemplate.Expression expression, P p) {
        K.StringTemplate.Expression n = expression;
        // No hook runs for an embedded template expression, so statement and expression hooks
        // never see this wrapper itself, only the tree inside it.
        n = n.withTree(visitAndCast(n.getTree(), p));
        return n;
    }

    public J visitThis(K.This thisTree, P p) {
        K.This n = thisTree;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof K.This)) {
            return tExpression;
        }
        // A this-expression has no children, so once the hook keeps it, it is returned as the hook
        // left it.
        n = (K.This) tExpression;
        return n;
    }

    public J visitUnary(K.Unary unary, P p) {
        K.Unary n = unary;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof K.Unary)) {
            return tStatement;
        }
        n = (K.Unary) tStatement;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof K.Unary)) {
            return tExpression;
        }
        n = (K.Unary) tExpression;
        n = n.withExpression(visitAndCast(n.getExpression(), p));
        return n;
    }

    public J visitVerbatim(K.Verbatim verbatim, P p) {
        K.Verbatim n = verbatim;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof K.Verbatim)) {
            return tStatement;
        }
        n = (K.Verbatim) tStatement;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof K.Verbatim)) {
            return tExpression;
        }
        n = (K.Verbatim) tExpression;
        n = n.withChildren(visitList(n.getChildren(), p));
        return n;
    }

    public J visitWhen(K.When whenTree, P p) {
        K.When n = whenTree;
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof K.When)) {
            return tStatement;
        }
        n = (K.When) tStatement;
        J tExpression = visitExpression(n, p);
        if (!(tExpression instanceof K.When)) {
            return tExpression;
        }
        n = (K.When) tExpression;
        // The selector is visited before the branches.
        n = n.withSelector(visitAndCast(n.getSelector(), p));
        n = n.withBranches(visitAndCast(n.getBranches(), p));
        return n;
    }

    public J visitWhenBranch(K.WhenBranch whenBranch, P p) {
        K.WhenBranch n = whenBranch;
        // A branch gets only the statement hook. Its conditions are visited as a padded container,
        // then its body with its right padding.
        J tStatement = visitStatement(n, p);
        if (!(tStatement instanceof K.WhenBranch)) {
            return tStatement;
        }
        n = (K.WhenBranch) tStatement;
        n = n.getPadding().withExpressions(visitContainer(n.getPadding().getExpressions(), p));
        n = n.getPadding().withBody(visitRightPadded(n.getPadding().getBody(), p));
        return n;
    }
    // END GENERATED

    /**
     * Walks Kotlin nodes for a visitor that knows only the nodes Kotlin shares with Java, handing
     * those, on the same cursor, to that visitor.
     */
    public static class Adapter<P> extends KotlinVisitor<P> {
        /**
         * Handles every node that is not a Kotlin node, and answers every statement and expression
         * hook.
         */
        private final JavaVisitor<P> delegate;

        public Adapter(JavaVisitor<P> delegate) {
            this.delegate = delegate;
            // Takes over the delegate's cursor so that both visitors start at the same place in
            // the tree.
            setCursor(delegate.getCursor());
        }

        @Override
        public J visit(Tree tree, P p) {
            // Kotlin nodes dispatch through this class's visit methods. Anything else goes to the
            // delegate after its cursor is set to this one.
            if (tree instanceof K) {
                return super.visit(tree, p);
            }
            delegate.setCursor(getCursor());
            return delegate.visit(tree, p);
        }

        @Override
        public J visitStatement(Statement statement, P p) {
            // Overriding the hooks sends each Kotlin visit method's statement check to the
            // delegate, so a Java visitor's generic handling also applies to Kotlin nodes and can
            // replace them.
            delegate.setCursor(getCursor());
            return delegate.visitStatement(statement, p);
        }

        @Override
        public J visitExpression(Expression expression, P p) {
            // The same cursor hand-off as visitStatement, for the expression hook.
            delegate.setCursor(getCursor());
            return delegate.visitExpression(expression, p);
        }
    }
}
