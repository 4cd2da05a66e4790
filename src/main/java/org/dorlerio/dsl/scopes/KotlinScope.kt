/*
 * Records type-keyed handlers in one ordered list and turns them into a single Kotlin visitor.
 * Every visitX overload only appends a pair of node class and handler through on(); visitor() then
 * overrides postVisit so that, for each node, the list is walked in registration order and every
 * handler whose class the node is an instance of gets the node as the previous handler left it.
 * Handlers added after visitor() is called still take effect, since the visitor reads this same
 * list at visit time.
 */
package org.dorlerio.dsl.scopes

import org.dorlerio.ExecutionContext
import org.dorlerio.RecipeDsl
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.Statement
import org.dorlerio.kotlin.KotlinVisitor

/**
 * The scope of a `kotlin { }` block. Each `visitX { node -> }` handler runs on every node of its
 * type once the node's children have been visited, with the visitor as its receiver, so that
 * `cursor` is the visitor's; what it gives back takes the node's place. A handler may also take
 * the visitor as its first parameter, `visitX { visitor, node -> }`.
 */
@RecipeDsl
class KotlinScope {
    /**
     * A handler that takes the visitor as its first parameter.
     */
    fun interface VisitorHandler<T : J> {
        /**
         * Gives the node to put in place of the one handled, or null, which ends the handler chain
         * for that node and makes postVisit return null.
         */
        fun handle(visitor: KotlinVisitor<ExecutionContext>, node: T): J?
    }

    /**
     * Handlers are widened to take any J so one list can hold every node type; the paired Class
     * decides at visit time which entries apply to a node.
     */
    private val handlers = mutableListOf<Pair<Class<*>, KotlinVisitor<ExecutionContext>.(J) -> J?>>()

    @Suppress("UNCHECKED_CAST")
    private fun <T : J> on(type: Class<T>, handler: KotlinVisitor<ExecutionContext>.(T) -> J?) {
        // The cast is not checked at run time; it holds because postVisit calls a handler only
        // after type.isInstance(n) is true.
        handlers += type to (handler as KotlinVisitor<ExecutionContext>.(J) -> J?)
    }

    /**
     * The six VisitorHandler overloads adapt the two-parameter form into a receiver handler,
     * passing the receiver visitor as the first argument; the other node types offer only the
     * receiver form.
     */
    fun visitClassDeclaration(handler: VisitorHandler<J.ClassDeclaration>) = on(J.ClassDeclaration::class.java) { handler.handle(this, it) }
    fun visitExpression(handler: VisitorHandler<Expression>) = on(Expression::class.java) { handler.handle(this, it) }
    fun visitIf(handler: VisitorHandler<J.If>) = on(J.If::class.java) { handler.handle(this, it) }
    fun visitLiteral(handler: VisitorHandler<J.Literal>) = on(J.Literal::class.java) { handler.handle(this, it) }
    fun visitMethodInvocation(handler: VisitorHandler<J.MethodInvocation>) = on(J.MethodInvocation::class.java) { handler.handle(this, it) }
    fun visitVariableDeclarations(handler: VisitorHandler<J.VariableDeclarations>) = on(J.VariableDeclarations::class.java) { handler.handle(this, it) }

    fun visitAnnotation(handler: KotlinVisitor<ExecutionContext>.(J.Annotation) -> J?) = on(J.Annotation::class.java, handler)
    fun visitAssignment(handler: KotlinVisitor<ExecutionContext>.(J.Assignment) -> J?) = on(J.Assignment::class.java, handler)
    fun visitBinary(handler: KotlinVisitor<ExecutionContext>.(J.Binary) -> J?) = on(J.Binary::class.java, handler)
    fun visitBlock(handler: KotlinVisitor<ExecutionContext>.(J.Block) -> J?) = on(J.Block::class.java, handler)
    fun visitCatch(handler: KotlinVisitor<ExecutionContext>.(J.Try.Catch) -> J?) = on(J.Try.Catch::class.java, handler)
    fun visitClassDeclaration(handler: KotlinVisitor<ExecutionContext>.(J.ClassDeclaration) -> J?) = on(J.ClassDeclaration::class.java, handler)
    /**
     * Expression and Statement match by interface: a handler registered here runs on every node
     * that is an instance of it, in addition to handlers for the node's own class, in whichever
     * order the two were registered.
     */
    fun visitExpression(handler: KotlinVisitor<ExecutionContext>.(Expression) -> J?) = on(Expression::class.java, handler)
    fun visitFieldAccess(handler: KotlinVisitor<ExecutionContext>.(J.FieldAccess) -> J?) = on(J.FieldAccess::class.java, handler)
    fun visitForEachLoop(handler: KotlinVisitor<ExecutionContext>.(J.ForEachLoop) -> J?) = on(J.ForEachLoop::class.java, handler)
    fun visitIdentifier(handler: KotlinVisitor<ExecutionContext>.(J.Identifier) -> J?) = on(J.Identifier::class.java, handler)
    fun visitIf(handler: KotlinVisitor<ExecutionContext>.(J.If) -> J?) = on(J.If::class.java, handler)
    fun visitImport(handler: KotlinVisitor<ExecutionContext>.(J.Import) -> J?) = on(J.Import::class.java, handler)
    fun visitLambda(handler: KotlinVisitor<ExecutionContext>.(J.Lambda) -> J?) = on(J.Lambda::class.java, handler)
    fun visitLiteral(handler: KotlinVisitor<ExecutionContext>.(J.Literal) -> J?) = on(J.Literal::class.java, handler)
    fun visitMethodDeclaration(handler: KotlinVisitor<ExecutionContext>.(J.MethodDeclaration) -> J?) = on(J.MethodDeclaration::class.java, handler)
    fun visitMethodInvocation(handler: KotlinVisitor<ExecutionContext>.(J.MethodInvocation) -> J?) = on(J.MethodInvocation::class.java, handler)
    fun visitNewClass(handler: KotlinVisitor<ExecutionContext>.(J.NewClass) -> J?) = on(J.NewClass::class.java, handler)
    fun visitReturn(handler: KotlinVisitor<ExecutionContext>.(J.Return) -> J?) = on(J.Return::class.java, handler)
    fun visitStatement(handler: KotlinVisitor<ExecutionContext>.(Statement) -> J?) = on(Statement::class.java, handler)
    fun visitSynchronized(handler: KotlinVisitor<ExecutionContext>.(J.Synchronized) -> J?) = on(J.Synchronized::class.java, handler)
    fun visitThrow(handler: KotlinVisitor<ExecutionContext>.(J.Throw) -> J?) = on(J.Throw::class.java, handler)
    fun visitTry(handler: KotlinVisitor<ExecutionContext>.(J.Try) -> J?) = on(J.Try::class.java, handler)
    fun visitTypeCast(handler: KotlinVisitor<ExecutionContext>.(J.TypeCast) -> J?) = on(J.TypeCast::class.java, handler)
    fun visitUnary(handler: KotlinVisitor<ExecutionContext>.(J.Unary) -> J?) = on(J.Unary::class.java, handler)
    /**
     * Keyed on NamedVariable, the single variable inside a declaration, not on
     * VariableDeclarations.
     */
    fun visitVariable(handler: KotlinVisitor<ExecutionContext>.(J.VariableDeclarations.NamedVariable) -> J?) = on(J.VariableDeclarations.NamedVariable::class.java, handler)
    fun visitVariableDeclarations(handler: KotlinVisitor<ExecutionContext>.(J.VariableDeclarations) -> J?) = on(J.VariableDeclarations::class.java, handler)

    /**
     * The visitor that runs the handlers, in the order they were declared, on each node they
     * take.
     */
    fun visitor(): KotlinVisitor<ExecutionContext> = object : KotlinVisitor<ExecutionContext>() {
        override fun postVisit(tree: J, p: ExecutionContext): J? {
            var node: J? = tree
            // Handlers chain: with an If handler registered before a Block handler, if the If
            // handler gives back a J.Block, the Block handler then runs on that block in the same
            // call.
            for ((type, handler) in handlers) {
                // A null from an earlier handler removes the node; later handlers are skipped
                // rather than called with null.
                val n = node ?: return null
                if (type.isInstance(n)) node = handler(n)
            }
            return node
        }
    }
}
