/*
 * Narrows the return type of each Kotlin visitor method to the node type it was given, so
 * subclasses can override a visit method and chain calls without casting. Each override calls the
 * KotlinVisitor method of the same name and casts its result. A subclass that replaces a node with
 * a node of another kind fails with a ClassCastException in the matching method here. Java lets a
 * null result through any cast, so a visit that removes a node by returning null still passes.
 */
package org.dorlerio.kotlin;

import org.dorlerio.java.tree.Expression;
import org.dorlerio.java.tree.J;
import org.dorlerio.java.tree.Statement;
import org.dorlerio.kotlin.tree.K;

/**
 * A Kotlin visitor whose visit methods give back a node of the type they were given.
 */
public class KotlinIsoVisitor<P> extends KotlinVisitor<P> {

    // BEGIN GENERATED
    @Override
    public Statement visitStatement(Statement statement, P p) {
        // The cast accepts any node class that implements Statement, whichever concrete kind super
        // returns.
        return (Statement) super.visitStatement(statement, p);
    }

    @Override
    public Expression visitExpression(Expression expression, P p) {
        // Like the statement cast, this accepts every expression kind, so an expression may be
        // swapped for another kind here but not in the concrete overrides below.
        return (Expression) super.visitExpression(expression, p);
    }

    @Override
    public J.Annotation visitAnnotation(J.Annotation annotation, P p) {
        // An annotation must come back as an annotation, for example from a visitor that renames
        // its type.
        return (J.Annotation) super.visitAnnotation(annotation, p);
    }

    @Override
    public J.Assignment visitAssignment(J.Assignment assignment, P p) {
        // A plain assignment cannot be turned into a compound assignment through this method,
        // since that result is a different class.
        return (J.Assignment) super.visitAssignment(assignment, p);
    }

    @Override
    public J.AssignmentOperation visitAssignmentOperation(J.AssignmentOperation assignmentOperation, P p) {
        return (J.AssignmentOperation) super.visitAssignmentOperation(assignmentOperation, p);
    }

    @Override
    public J.Binary visitBinary(J.Binary binary, P p) {
        // Java picks this overload or the K.Binary one by the static type of the argument, not by
        // the runtime class of the node.
        return (J.Binary) super.visitBinary(binary, p);
    }

    @Override
    public J.Block visitBlock(J.Block block, P p) {
        return (J.Block) super.visitBlock(block, p);
    }

    @Override
    public J.ClassDeclaration visitClassDeclaration(J.ClassDeclaration classDeclaration, P p) {
        // AddImport and other visitors that walk down from a class rely on getting a class
        // declaration back here.
        return (J.ClassDeclaration) super.visitClassDeclaration(classDeclaration, p);
    }

    @Override
    public J.ClassDeclaration.Kind visitClassDeclarationKind(J.ClassDeclaration.Kind kind, P p) {
        // The kind is the interface-or-class keyword node of a class, not the class declaration
        // itself.
        return (J.ClassDeclaration.Kind) super.visitClassDeclarationKind(kind, p);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <J2 extends J> J.ControlParentheses<J2> visitControlParentheses(J.ControlParentheses<J2> controlParentheses, P p) {
        // With erasure the cast checks only the raw ControlParentheses class; a J2 that does not
        // match shows up only when the wrapped element is later read.
        return (J.ControlParentheses<J2>) super.visitControlParentheses(controlParentheses, p);
    }

    @Override
    public J.DoWhileLoop visitDoWhileLoop(J.DoWhileLoop doWhileLoop, P p) {
        // The loop's body and condition are visited by super; only the loop node itself is checked
        // here.
        return (J.DoWhileLoop) super.visitDoWhileLoop(doWhileLoop, p);
    }

    @Override
    public J.Empty visitEmpty(J.Empty empty, P p) {
        return (J.Empty) super.visitEmpty(empty, p);
    }

    @Override
    public J.FieldAccess visitFieldAccess(J.FieldAccess fieldAccess, P p) {
        // Qualified names such as the ones AddImport builds are field access chains, so they pass
        // through this method.
        return (J.FieldAccess) super.visitFieldAccess(fieldAccess, p);
    }

    @Override
    public J.ForEachLoop visitForEachLoop(J.ForEachLoop forEachLoop, P p) {
        // The loop and its control are separate nodes, with separate casts here and in the next
        // method.
        return (J.ForEachLoop) super.visitForEachLoop(forEachLoop, p);
    }

    @Override
    public J.ForEachLoop.Control visitForEachControl(J.ForEachLoop.Control control, P p) {
        // The control holds the loop variable and the iterated collection, which HotPath treats as
        // outside the loop's body.
        return (J.ForEachLoop.Control) super.visitForEachControl(control, p);
    }

    @Override
    public J.ForLoop visitForLoop(J.ForLoop forLoop, P p) {
        return (J.ForLoop) super.visitForLoop(forLoop, p);
    }

    @Override
    public J.Identifier visitIdentifier(J.Identifier identifier, P p) {
        // An identifier cannot be swapped for a field access here; that needs visitExpression.
        return (J.Identifier) super.visitIdentifier(identifier, p);
    }

    @Override
    public J.If visitIf(J.If ifTree, P p) {
        // The else branch is a separate node, checked in visitElse.
        return (J.If) super.visitIf(ifTree, p);
    }

    @Override
    public J.If.Else visitElse(J.If.Else elseTree, P p) {
        return (J.If.Else) super.visitElse(elseTree, p);
    }

    @Override
    public J.Import visitImport(J.Import importTree, P p) {
        // A visitor that edits an import must still return an import.
        return (J.Import) super.visitImport(importTree, p);
    }

    @Override
    public J.Lambda visitLambda(J.Lambda lambda, P p) {
        // A lambda's parameters are a node of their own, checked in visitLambdaParameters.
        return (J.Lambda) super.visitLambda(lambda, p);
    }

    @Override
    public J.Lambda.Parameters visitLambdaParameters(J.Lambda.Parameters parameters, P p) {
        return (J.Lambda.Parameters) super.visitLambdaParameters(parameters, p);
    }

    @Override
    public J.Literal visitLiteral(J.Literal literal, P p) {
        // A literal must stay a literal; turning it into another expression needs visitExpression.
        return (J.Literal) super.visitLiteral(literal, p);
    }

    @Override
    public J.MemberReference visitMemberReference(J.MemberReference memberReference, P p) {
        return (J.MemberReference) super.visitMemberReference(memberReference, p);
    }

    @Override
    public J.MethodDeclaration visitMethodDeclaration(J.MethodDeclaration methodDeclaration, P p) {
        // A visitor that edits a function, such as its annotations or body, must still return a
        // method declaration.
        return (J.MethodDeclaration) super.visitMethodDeclaration(methodDeclaration, p);
    }

    @Override
    public J.MethodInvocation visitMethodInvocation(J.MethodInvocation methodInvocation, P p) {
        // A call that a visitor replaces with a non-call expression fails this cast; such a change
        // belongs in visitExpression.
        return (J.MethodInvocation) super.visitMethodInvocation(methodInvocation, p);
    }

    @Override
    public J.Modifier visitModifier(J.Modifier modifier, P p) {
        return (J.Modifier) super.visitModifier(modifier, p);
    }

    @Override
    public J.NewArray visitNewArray(J.NewArray newArray, P p) {
        return (J.NewArray) super.visitNewArray(newArray, p);
    }

    @Override
    public J.NewClass visitNewClass(J.NewClass newClass, P p) {
        // The same class stands for constructor calls and for anonymous object expressions.
        return (J.NewClass) super.visitNewClass(newClass, p);
    }

    @Override
    public J.Package visitPackage(J.Package packageTree, P p) {
        return (J.Package) super.visitPackage(packageTree, p);
    }

    @Override
    public J.ParameterizedType visitParameterizedType(J.ParameterizedType parameterizedType, P p) {
        // A generic type such as List<String> must come back as a parameterized type.
        return (J.ParameterizedType) super.visitParameterizedType(parameterizedType, p);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <J2 extends J> J.Parentheses<J2> visitParentheses(J.Parentheses<J2> parentheses, P p) {
        // As with control parentheses, only the raw class is checked and the element type is not.
        return (J.Parentheses<J2>) super.visitParentheses(parentheses, p);
    }

    @Override
    public J.Return visitReturn(J.Return returnTree, P p) {
        // This overload takes J.Return; the K.Return overload further down takes the labelled
        // form.
        return (J.Return) super.visitReturn(returnTree, p);
    }

    @Override
    public J.Synchronized visitSynchronized(J.Synchronized synchronizedTree, P p) {
        return (J.Synchronized) super.visitSynchronized(synchronizedTree, p);
    }

    @Override
    public J.Ternary visitTernary(J.Ternary ternary, P p) {
        // A visitor that rewrites an if-else expression must still return a ternary from this
        // method.
        return (J.Ternary) super.visitTernary(ternary, p);
    }

    @Override
    public J.Throw visitThrow(J.Throw throwTree, P p) {
        return (J.Throw) super.visitThrow(throwTree, p);
    }

    @Override
    public J.Try visitTry(J.Try tryTree, P p) {
        return (J.Try) super.visitTry(tryTree, p);
    }

    @Override
    public J.Try.Catch visitCatch(J.Try.Catch catchTree, P p) {
        // A catch clause is visited as its own node, apart from the try that holds it.
        return (J.Try.Catch) super.visitCatch(catchTree, p);
    }

    @Override
    public J.TypeCast visitTypeCast(J.TypeCast typeCast, P p) {
        return (J.TypeCast) super.visitTypeCast(typeCast, p);
    }

    @Override
    public J.Unary visitUnary(J.Unary unary, P p) {
        // The J.Unary overload covers prefix and postfix operators; K.Unary has its own overload.
        return (J.Unary) super.visitUnary(unary, p);
    }

    @Override
    public J.VariableDeclarations visitVariableDeclarations(J.VariableDeclarations variableDeclarations, P p) {
        // A declaration may hold several named variables, each checked in visitVariable.
        return (J.VariableDeclarations) super.visitVariableDeclarations(variableDeclarations, p);
    }

    @Override
    public J.VariableDeclarations.NamedVariable visitVariable(J.VariableDeclarations.NamedVariable namedVariable, P p) {
        // The nested NamedVariable type, not its enclosing declaration, is what this method
        // returns.
        return (J.VariableDeclarations.NamedVariable) super.visitVariable(namedVariable, p);
    }

    @Override
    public J.WhileLoop visitWhileLoop(J.WhileLoop whileLoop, P p) {
        // A while loop keeps its class, so its condition and body may change but not its kind.
        return (J.WhileLoop) super.visitWhileLoop(whileLoop, p);
    }

    @Override
    public K.AnnotatedExpression visitAnnotatedExpression(K.AnnotatedExpression annotatedExpression, P p) {
        // The rest of the overrides take Kotlin-only node types from K, some sharing a method name
        // with a J overload above.
        return (K.AnnotatedExpression) super.visitAnnotatedExpression(annotatedExpression, p);
    }

    @Override
    public K.Binary visitBinary(K.Binary binary, P p) {
        // Chosen over the J.Binary overload whenever the argument's static type is K.Binary.
        return (K.Binary) super.visitBinary(binary, p);
    }

    @Override
    public K.CompilationUnit visitCompilationUnit(K.CompilationUnit compilationUnit, P p) {
        // AddImport overrides this method and relies on its return type being K.CompilationUnit.
        return (K.CompilationUnit) super.visitCompilationUnit(compilationUnit, p);
    }

    @Override
    public K.ExpressionStatement visitExpressionStatement(K.ExpressionStatement expressionStatement, P p) {
        // Wraps an expression that stands as a statement; the wrapper, not the expression, is
        // checked here.
        return (K.ExpressionStatement) super.visitExpressionStatement(expressionStatement, p);
    }

    @Override
    public K.FunctionType visitFunctionType(K.FunctionType functionType, P p) {
        return (K.FunctionType) super.visitFunctionType(functionType, p);
    }

    /**
     * A property must come back as a property, keeping its declaration and accessors together.
     */
    @Override
    public K.Property visitProperty(K.Property property, P p) {
        return (K.Property) super.visitProperty(property, p);
    }

    @Override
    public K.Return visitReturn(K.Return returnTree, P p) {
        // Chosen over J.Return when the argument is statically a K.Return.
        return (K.Return) super.visitReturn(returnTree, p);
    }

    @Override
    public K.StatementExpression visitStatementExpression(K.StatementExpression statementExpression, P p) {
        // The reverse wrapper: a statement used where an expression stands.
        return (K.StatementExpression) super.visitStatementExpression(statementExpression, p);
    }

    @Override
    public K.StringTemplate visitStringTemplate(K.StringTemplate stringTemplate, P p) {
        return (K.StringTemplate) super.visitStringTemplate(stringTemplate, p);
    }

    @Override
    public K.StringTemplate.Expression visitStringTemplateExpression(K.StringTemplate.Expression expression, P p) {
        // K.StringTemplate.Expression is the part of a template that holds code, unrelated to the
        // Expression interface used by visitExpression.
        return (K.StringTemplate.Expression) super.visitStringTemplateExpression(expression, p);
    }

    @Override
    public K.This visitThis(K.This thisTree, P p) {
        return (K.This) super.visitThis(thisTree, p);
    }

    @Override
    public K.Unary visitUnary(K.Unary unary, P p) {
        return (K.Unary) super.visitUnary(unary, p);
    }

    /**
     * Kept as raw text pieces with child nodes, so only its class is checked here.
     */
    @Override
    public K.Verbatim visitVerbatim(K.Verbatim verbatim, P p) {
        return (K.Verbatim) super.visitVerbatim(verbatim, p);
    }

    @Override
    public K.When visitWhen(K.When whenTree, P p) {
        return (K.When) super.visitWhen(whenTree, p);
    }

    @Override
    public K.WhenBranch visitWhenBranch(K.WhenBranch whenBranch, P p) {
        // A branch of a when is checked on its own, apart from the when that holds it.
        return (K.WhenBranch) super.visitWhenBranch(whenBranch, p);
    }
    // END GENERATED
}
