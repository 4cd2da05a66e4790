/*
 * Prints a Kotlin tree back to text by walking it depth first into one string buffer. Each node
 * prints its prefix space and any search-result markers, then its tokens and children in source
 * order, with the padding spaces stored on the tree between them. Markers choose variant tokens:
 * null-safe calls, infix calls, quoted names, expression bodies, trailing lambdas, implicit
 * returns and property delegation. Primary constructors are held in a class body but printed in
 * the class header.
 */
package org.dorlerio.kotlin;

import org.dorlerio.java.marker.ImplicitReturn;
import org.dorlerio.java.marker.OmitBraces;
import org.dorlerio.java.tree.Expression;
import org.dorlerio.java.tree.J;
import org.dorlerio.java.tree.JContainer;
import org.dorlerio.java.tree.JLeftPadded;
import org.dorlerio.java.tree.JRightPadded;
import org.dorlerio.java.tree.Space;
import org.dorlerio.java.tree.Statement;
import org.dorlerio.kotlin.marker.By;
import org.dorlerio.kotlin.marker.Implicit;
import org.dorlerio.kotlin.marker.Infix;
import org.dorlerio.kotlin.marker.IsNullSafe;
import org.dorlerio.kotlin.marker.KObject;
import org.dorlerio.kotlin.marker.OmitParentheses;
import org.dorlerio.kotlin.marker.PrimaryConstructor;
import org.dorlerio.kotlin.marker.Quoted;
import org.dorlerio.kotlin.marker.TrailingLambdaArgument;
import org.dorlerio.kotlin.tree.K;
import org.dorlerio.marker.Marker;
import org.dorlerio.marker.Markers;
import org.dorlerio.marker.SearchResult;

import java.util.List;

/**
 * Prints a Kotlin tree back to source text: the text it was parsed from where nothing changed.
 * A node marked as a search result is printed after a comment that holds the result's message.
 */
public class KotlinPrinter {
    /**
     * The buffer all printing appends to; print makes a new printer each time, so no two trees
     * share a buffer.
     */
    private final StringBuilder out = new StringBuilder();

    public static String print(J tree) {
        KotlinPrinter printer = new KotlinPrinter();
        printer.visit(tree);
        return printer.out.toString();
    }

    /**
     * Returns the printer so that tokens and child visits chain in source order.
     */
    private KotlinPrinter append(String text) {
        out.append(text);
        return this;
    }

    /**
     * A null space prints nothing, so optional padding needs no check at the call sites.
     */
    private KotlinPrinter space(Space space) {
        if (space != null) {
            out.append(space.getWhitespace());
        }
        return this;
    }

    private void markers(Markers markers) {
        for (Marker marker : markers.getMarkers()) {
            if (marker instanceof SearchResult) {
                String description = ((SearchResult) marker).getDescription();
                out.append(description == null ? "/*~~>*/" : "/*~~(" + description + ")~~>*/");
            }
        }
    }

    private boolean has(Markers markers, Class<? extends Marker> type) {
        return markers.findFirst(type).isPresent();
    }

    private void visit(List<? extends J> trees) {
        for (J t : trees) {
            visit(t);
        }
    }

    /**
     * Prints the element, the space after it and then the suffix; a null padded element prints
     * neither space nor suffix.
     */
    private void rightPadded(JRightPadded<? extends J> padded, String suffix) {
        if (padded != null) {
            visit(padded.getElement());
            space(padded.getAfter());
            append(suffix);
        }
    }

    /**
     * The separator goes after every element but the last, so three arguments print as a, b, c
     * with no trailing comma.
     */
    private void rightPadded(List<? extends JRightPadded<? extends J>> padded, String separator) {
        for (int i = 0; i < padded.size(); i++) {
            rightPadded(padded.get(i), i < padded.size() - 1 ? separator : "");
        }
    }

    /**
     * The space before comes ahead of the token, so for an alias the text is space, as, then the
     * name with its own prefix. A null element prints no token at all.
     */
    private void leftPadded(String token, JLeftPadded<? extends J> padded) {
        if (padded != null) {
            space(padded.getBefore()).append(token);
            visit(padded.getElement());
        }
    }

    /**
     * Open and close are printed only when the container exists, so a call without type arguments
     * prints no angle brackets.
     */
    private void container(String open, JContainer<? extends J> container, String separator, String close) {
        if (container != null) {
            space(container.getBefore()).append(open);
            rightPadded(container.getPadding().getElements(), separator);
            append(close);
        }
    }

    /**
     * A primary constructor lives among the class body's statements but belongs in the header, so
     * the block skips it and the class declaration prints it.
     */
    private boolean isPrimaryConstructor(J tree) {
        return tree instanceof J.MethodDeclaration && has(tree.getMarkers(), PrimaryConstructor.class);
    }

    private String dot(J tree) {
        // An infix call prints no dot, its spacing coming from the name's prefix, as in a to b;
        // Infix is checked before IsNullSafe.
        return has(tree.getMarkers(), Infix.class) ? "" : has(tree.getMarkers(), IsNullSafe.class) ? "?." : ".";
    }

    public void visit(J tree) {
        if (tree == null) {
            return;
        }
        // Prefix and markers come before the node's own text for every node kind, which is why the
        // helpers below never print them.
        space(tree.getPrefix());
        markers(tree.getMarkers());
        // Kotlin nodes are passed around as J, so they are told apart by K first and then
        // dispatched.
        if (tree instanceof K) {
            visitKotlin((K) tree);
        } else {
            visitJava(tree);
        }
    }

    /**
     * A node of a kind not tested in this chain prints only its prefix and markers.
     */
    private void visitJava(J tree) {
        if (tree instanceof J.Annotation) {
            J.Annotation a = (J.Annotation) tree;
            append("@").visit(a.getAnnotationType());
            container("(", a.getPadding().getArguments(), ",", ")");
        } else if (tree instanceof J.Assignment) {
            J.Assignment a = (J.Assignment) tree;
            visit(a.getVariable());
            leftPadded("=", a.getPadding().getAssignment());
        } else if (tree instanceof J.AssignmentOperation) {
            J.AssignmentOperation a = (J.AssignmentOperation) tree;
            visit(a.getVariable());
            // The compound operator is the binary operator followed by an equals sign, so Addition
            // prints +=.
            space(a.getPadding().getOperator().getBefore()).append(operator(a.getOperator()) + "=");
            visit(a.getAssignment());
        } else if (tree instanceof J.Binary) {
            J.Binary b = (J.Binary) tree;
            visit(b.getLeft());
            space(b.getPadding().getOperator().getBefore()).append(operator(b.getOperator()));
            visit(b.getRight());
        } else if (tree instanceof J.Block) {
            J.Block b = (J.Block) tree;
            // OmitBraces marks a block written without braces, whose statements still print with
            // their own padding.
            boolean braces = !has(b.getMarkers(), OmitBraces.class);
            if (b.isStatic()) {
                // A Kotlin init block is held as a static block; the space after the static flag
                // lies between init and the brace.
                append("init").space(b.getPadding().getStatic().getAfter());
            }
            append(braces ? "{" : "");
            for (JRightPadded<Statement> s : b.getPadding().getStatements()) {
                if (!isPrimaryConstructor(s.getElement())) {
                    rightPadded(s, "");
                }
            }
            space(b.getEnd()).append(braces ? "}" : "");
        } else if (tree instanceof J.ClassDeclaration) {
            classDeclaration((J.ClassDeclaration) tree);
        } else if (tree instanceof J.ClassDeclaration.Kind) {
            J.ClassDeclaration.Kind k = (J.ClassDeclaration.Kind) tree;
            visit(k.getAnnotations());
            // Interface prints interface and every other kind prints class; an object is handled
            // in classDeclaration.
            append(k.getType() == J.ClassDeclaration.Kind.Type.Interface ? "interface" : "class");
        } else if (tree instanceof J.ControlParentheses) {
            append("(").rightPadded(((J.ControlParentheses<?>) tree).getPadding().getTree(), ")");
        } else if (tree instanceof J.DoWhileLoop) {
            J.DoWhileLoop d = (J.DoWhileLoop) tree;
            append("do").rightPadded(d.getPadding().getBody(), "");
            // The condition's space before precedes the while keyword, giving do { } while (x).
            leftPadded("while", d.getPadding().getWhileCondition());
        } else if (tree instanceof J.FieldAccess) {
            J.FieldAccess f = (J.FieldAccess) tree;
            visit(f.getTarget());
            leftPadded(dot(f), f.getPadding().getName());
        } else if (tree instanceof J.ForEachLoop) {
            J.ForEachLoop f = (J.ForEachLoop) tree;
            append("for").visit(f.getControl());
            rightPadded(f.getPadding().getBody(), "");
        } else if (tree instanceof J.ForEachLoop.Control) {
            J.ForEachLoop.Control c = (J.ForEachLoop.Control) tree;
            // The variable's after space sits before in, and the iterable's after space before the
            // closing parenthesis, as in (x in xs).
            append("(").rightPadded(c.getPadding().getVariable(), "in");
            rightPadded(c.getPadding().getIterable(), ")");
        } else if (tree instanceof J.ForLoop) {
            append("for").rightPadded(((J.ForLoop) tree).getPadding().getBody(), "");
        } else if (tree instanceof J.Identifier) {
            J.Identifier i = (J.Identifier) tree;
            visit(i.getAnnotations());
            // An Implicit identifier prints nothing of its own, though its prefix and annotations
            // still print; Quoted wraps the name in backticks.
            append(has(i.getMarkers(), Implicit.class) ? "" : has(i.getMarkers(), Quoted.class) ? "`" + i.getSimpleName() + "`" : i.getSimpleName());
        } else if (tree instanceof J.If) {
            J.If i = (J.If) tree;
            append("if").visit(i.getIfCondition());
            rightPadded(i.getPadding().getThenPart(), "");
            visit(i.getElsePart());
        } else if (tree instanceof J.If.Else) {
            append("else").rightPadded(((J.If.Else) tree).getPadding().getBody(), "");
        } else if (tree instanceof J.Import) {
            J.Import i = (J.Import) tree;
            append("import").visit(i.getQualid());
            leftPadded("as", i.getPadding().getAlias());
        } else if (tree instanceof J.Lambda) {
            // Braces are always printed; the arrow only when the lambda stores a space for it, so
            // x -> x keeps its arrow and a body using it has none.
            J.Lambda l = (J.Lambda) tree;
            append("{").visit(l.getParameters());
            if (l.getArrow() != null) {
                space(l.getArrow()).append("->");
            }
            visit(l.getBody());
            append("}");
        } else if (tree instanceof J.Lambda.Parameters) {
            rightPadded(((J.Lambda.Parameters) tree).getPadding().getParameters(), ",");
        } else if (tree instanceof J.Literal) {
            // The value is printed as written, so 0x1F stays in hex rather than being rebuilt from
            // its value.
            append(((J.Literal) tree).getValueSource());
        } else if (tree instanceof J.MemberReference) {
            J.MemberReference m = (J.MemberReference) tree;
            rightPadded(m.getPadding().getContaining(), "");
            leftPadded("::", m.getPadding().getReference());
        } else if (tree instanceof J.MethodDeclaration) {
            methodDeclaration((J.MethodDeclaration) tree);
        } else if (tree instanceof J.MethodInvocation) {
            J.MethodInvocation m = (J.MethodInvocation) tree;
            // The dot follows the select only when there is one, so an unqualified call starts
            // with its name.
            rightPadded(m.getPadding().getSelect(), m.getSelect() == null ? "" : dot(m));
            visit(m.getName());
            container("<", m.getPadding().getTypeParameters(), ",", ">");
            arguments(m.getPadding().getArguments());
        } else if (tree instanceof J.Modifier) {
            J.Modifier m = (J.Modifier) tree;
            visit(m.getAnnotations());
            append(m.getKeyword());
        } else if (tree instanceof J.NewArray) {
            container("[", ((J.NewArray) tree).getPadding().getInitializer(), ",", "]");
        } else if (tree instanceof J.NewClass) {
            J.NewClass n = (J.NewClass) tree;
            rightPadded(n.getPadding().getEnclosing(), ".");
            // A NewClass with a body is an object expression, so object precedes the type and the
            // body follows the arguments.
            append(n.getBody() != null ? "object" : "").visit(n.getClazz());
            arguments(n.getPadding().getArguments());
            visit(n.getBody());
        } else if (tree instanceof J.Package) {
            append("package").visit(((J.Package) tree).getExpression());
        } else if (tree instanceof J.ParameterizedType) {
            J.ParameterizedType t = (J.ParameterizedType) tree;
            visit(t.getClazz());
            container("<", t.getPadding().getTypeParameters(), ",", ">");
        } else if (tree instanceof J.Parentheses) {
            append("(").rightPadded(((J.Parentheses<?>) tree).getPadding().getTree(), ")");
        } else if (tree instanceof J.Return) {
            J.Return r = (J.Return) tree;
            // An ImplicitReturn, such as the last line of a lambda, prints only its expression
            // without the keyword.
            append(has(r.getMarkers(), ImplicitReturn.class) ? "" : "return").visit(r.getExpression());
        } else if (tree instanceof J.Synchronized) {
            J.Synchronized s = (J.Synchronized) tree;
            append("synchronized").visit(s.getLock());
            visit(s.getBody());
        } else if (tree instanceof J.Ternary) {
            J.Ternary t = (J.Ternary) tree;
            visit(t.getCondition());
            leftPadded("?", t.getPadding().getTruePart());
            leftPadded(":", t.getPadding().getFalsePart());
        } else if (tree instanceof J.Throw) {
            append("throw").visit(((J.Throw) tree).getException());
        } else if (tree instanceof J.Try) {
            J.Try t = (J.Try) tree;
            append("try").visit(t.getBody());
            visit(t.getCatches());
            leftPadded("finally", t.getPadding().getFinally());
        } else if (tree instanceof J.Try.Catch) {
            J.Try.Catch c = (J.Try.Catch) tree;
            append("catch").visit(c.getParameter());
            visit(c.getBody());
        } else if (tree instanceof J.TypeCast) {
            J.TypeCast t = (J.TypeCast) tree;
            visit(t.getExpression());
            // The cast type's prefix holds the space before as; IsNullSafe picks as? instead of
            // as.
            space(t.getClazz().getPrefix()).append(has(t.getMarkers(), IsNullSafe.class) ? "as?" : "as");
            visit(t.getClazz().getTree());
        } else if (tree instanceof J.Unary) {
            J.Unary u = (J.Unary) tree;
            J.Unary.Type op = u.getOperator();
            // Postfix forms print the operand before the operator; every other operator prints
            // first, with any type not named falling through to the tilde.
            if (op == J.Unary.Type.PostIncrement || op == J.Unary.Type.PostDecrement) {
                visit(u.getExpression());
                space(u.getPadding().getOperator().getBefore()).append(op == J.Unary.Type.PostIncrement ? "++" : "--");
            } else {
                append(op == J.Unary.Type.PreIncrement ? "++" : op == J.Unary.Type.PreDecrement ? "--"
                        : op == J.Unary.Type.Negative ? "-" : op == J.Unary.Type.Positive ? "+" : op == J.Unary.Type.Not ? "!" : "~");
                visit(u.getExpression());
            }
        } else if (tree instanceof J.VariableDeclarations) {
            J.VariableDeclarations v = (J.VariableDeclarations) tree;
            visit(v.getLeadingAnnotations());
            visit(v.getModifiers());
            // Each named variable's prefix and markers print here instead of through visit,
            // because the name, the declaration's shared type and the initializer interleave
            // within one variable.
            for (JRightPadded<J.VariableDeclarations.NamedVariable> nv : v.getPadding().getVariables()) {
                J.VariableDeclarations.NamedVariable named = nv.getElement();
                space(named.getPrefix());
                markers(named.getMarkers());
                visit(named.getName());
                leftPadded(":", v.getPadding().getTypeExpression());
                JLeftPadded<Expression> initializer = named.getPadding().getInitializer();
                // A By marker on the initializer makes it a delegate, printing by instead of the
                // equals sign.
                leftPadded(initializer != null && has(initializer.getMarkers(), By.class) ? "by" : "=", initializer);
                space(nv.getAfter());
            }
        } else if (tree instanceof J.WhileLoop) {
            J.WhileLoop w = (J.WhileLoop) tree;
            append("while").visit(w.getCondition());
            rightPadded(w.getPadding().getBody(), "");
        }
    }

    /**
     * Prints call arguments, with any trailing lambdas after the closing parenthesis.
     */
    private void arguments(JContainer<? extends J> arguments) {
        if (arguments == null) {
            return;
        }
        List<? extends JRightPadded<? extends J>> elements = arguments.getPadding().getElements();
        boolean parentheses = !has(arguments.getMarkers(), OmitParentheses.class);
        space(arguments.getBefore()).append(parentheses ? "(" : "");
        int trailing = elements.size();
        // Only a run of marked elements at the end counts as trailing. For foo(1) { x } the list
        // is 1 and the marked lambda, so trailing ends at 1 and prints (1) before the lambda. With
        // OmitParentheses, foo { } prints no parentheses.
        while (trailing > 0 && has(elements.get(trailing - 1).getMarkers(), TrailingLambdaArgument.class)) {
            trailing--;
        }
        rightPadded(elements.subList(0, trailing), ",");
        append(parentheses ? ")" : "");
        rightPadded(elements.subList(trailing, elements.size()), "");
    }

    private void classDeclaration(J.ClassDeclaration c) {
        visit(c.getLeadingAnnotations());
        visit(c.getModifiers());
        J.ClassDeclaration.Kind kind = c.getPadding().getKind();
        // An object has no keyword in its kind, so the kind's prefix and annotations are printed
        // here before object; visiting the kind would print class.
        if (has(c.getMarkers(), KObject.class)) {
            space(kind.getPrefix()).visit(kind.getAnnotations());
            append("object");
        } else {
            visit(kind);
        }
        visit(c.getName());
        container("<", c.getPadding().getTypeParameters(), ",", ">");
        // The primary constructor prints after the name and type parameters, before the
        // supertypes; the block skips it later.
        for (Statement s : c.getBody().getStatements()) {
            if (isPrimaryConstructor(s)) {
                visit(s);
            }
        }
        leftPadded(":", c.getPadding().getExtends());
        // Supertypes open with a colon and close with nothing, so the body's prefix follows the
        // last one.
        container(":", c.getPadding().getImplements(), ",", "");
        visit(c.getBody());
    }

    private void methodDeclaration(J.MethodDeclaration m) {
        visit(m.getLeadingAnnotations());
        visit(m.getModifiers());
        container("<", m.getPadding().getTypeParameters(), ",", ">");
        rightPadded(m.getPadding().getReceiver(), ".");
        visit(m.getName());
        container("(", m.getPadding().getParameters(), ",", ")");
        leftPadded(":", m.getPadding().getReturnTypeExpression());
        J.Block body = m.getBody();
        // An expression body is held as a brace-less block; its prefix and markers print by hand
        // so the equals sign goes between them and the statements.
        if (body != null && has(body.getMarkers(), OmitBraces.class)) {
            space(body.getPrefix());
            markers(body.getMarkers());
            append("=");
            rightPadded(body.getPadding().getStatements(), "");
            space(body.getEnd());
        } else {
            visit(body);
        }
    }

    private void visitKotlin(K tree) {
        if (tree instanceof K.AnnotatedExpression) {
            K.AnnotatedExpression a = (K.AnnotatedExpression) tree;
            visit(a.getAnnotations());
            visit(a.getExpression());
        } else if (tree instanceof K.Binary) {
            K.Binary b = (K.Binary) tree;
            visit(b.getLeft());
            space(b.getPadding().getOperator().getBefore()).append(operator(b.getOperator()));
            visit(b.getRight());
        } else if (tree instanceof K.CompilationUnit) {
            K.CompilationUnit cu = (K.CompilationUnit) tree;
            visit(cu.getAnnotations());
            // Package, imports and statements each print with the space after them, and the space
            // at end of file prints last so trailing text survives.
            rightPadded(cu.getPadding().getPackageDeclaration(), "");
            rightPadded(cu.getPadding().getImports(), "");
            rightPadded(cu.getPadding().getStatements(), "");
            space(cu.getEof());
        } else if (tree instanceof K.ExpressionStatement) {
            visit(((K.ExpressionStatement) tree).getExpression());
        } else if (tree instanceof K.FunctionType) {
            visit(((K.FunctionType) tree).getTree());
        } else if (tree instanceof K.Property) {
            K.Property p = (K.Property) tree;
            visit(p.getVariableDeclarations());
            visit(p.getAccessors());
        } else if (tree instanceof K.Return) {
            K.Return r = (K.Return) tree;
            // The label follows return@ without a space; only the wrapped return's expression
            // prints, not that return's own prefix or markers.
            append("return@" + r.getLabel()).visit(r.getExpression().getExpression());
        } else if (tree instanceof K.StatementExpression) {
            visit(((K.StatementExpression) tree).getStatement());
        } else if (tree instanceof K.StringTemplate) {
            K.StringTemplate s = (K.StringTemplate) tree;
            // The same delimiter opens and closes the template, whether a single or a triple
            // quote.
            append(s.getDelimiter()).visit(s.getStrings());
            append(s.getDelimiter());
        } else if (tree instanceof K.StringTemplate.Expression) {
            K.StringTemplate.Expression e = (K.StringTemplate.Expression) tree;
            // A bare reference prints as $name; braces give ${expr}, with the stored after space
            // before the closing brace.
            append(e.isEnclosedInBraces() ? "${" : "$").visit(e.getTree());
            space(e.getAfter()).append(e.isEnclosedInBraces() ? "}" : "");
        } else if (tree instanceof K.This) {
            String label = ((K.This) tree).getLabel();
            // A label gives this@label with no space, as in this@Outer.
            append(label == null ? "this" : "this@" + label);
        } else if (tree instanceof K.Unary) {
            K.Unary u = (K.Unary) tree;
            visit(u.getExpression());
            // K.Unary prints only the postfix !! after its operand.
            space(u.getPadding().getOperator().getBefore()).append("!!");
        } else if (tree instanceof K.Verbatim) {
            K.Verbatim v = (K.Verbatim) tree;
            // Texts hold one more entry than children: with two children the order is text, child,
            // text, child, text.
            for (int i = 0; i < v.getChildren().size(); i++) {
                append(v.getTexts().get(i)).visit(v.getChildren().get(i));
            }
            append(v.getTexts().get(v.getTexts().size() - 1));
        } else if (tree instanceof K.When) {
            K.When w = (K.When) tree;
            append("when").visit(w.getSelector());
            visit(w.getBranches());
        } else if (tree instanceof K.WhenBranch) {
            K.WhenBranch b = (K.WhenBranch) tree;
            // A branch's conditions print with no opening token, comma separators and a closing
            // arrow, as in 1, 2 -> followed by the body.
            container("", b.getPadding().getExpressions(), ",", "->");
            rightPadded(b.getPadding().getBody(), "");
        }
    }

    static String operator(Enum<?> op) {
        // Matching on the constant's name lets the same table serve both the J and the K operator
        // enums; Elvis prints ?:, and an unknown name prints as itself.
        switch (op.name()) {
            case "Addition": return "+";
            case "Subtraction": return "-";
            case "Multiplication": return "*";
            case "Division": return "/";
            case "Modulo": return "%";
            case "LessThan": return "<";
            case "GreaterThan": return ">";
            case "LessThanOrEqual": return "<=";
            case "GreaterThanOrEqual": return ">=";
            case "Equal": return "==";
            case "NotEqual": return "!=";
            case "And": return "&&";
            case "Or": return "||";
            case "Contains": return "in";
            case "NotContains": return "!in";
            case "RangeTo": return "..";
            case "RangeUntil": return "..<";
            case "Elvis": return "?:";
            case "IdentityEquals": return "===";
            case "IdentityNotEquals": return "!==";
            default: return op.name();
        }
    }
}
