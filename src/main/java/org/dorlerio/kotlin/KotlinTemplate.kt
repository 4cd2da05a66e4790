package org.dorlerio.kotlin

import org.dorlerio.Cursor
import org.dorlerio.Tree
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JContainer
import org.dorlerio.java.tree.JRightPadded
import org.dorlerio.java.tree.JavaCoordinates
import org.dorlerio.java.tree.MethodCall
import org.dorlerio.java.tree.Space
import org.dorlerio.kotlin.marker.Infix
import org.dorlerio.kotlin.marker.OmitParentheses
import org.dorlerio.kotlin.marker.TrailingLambdaArgument
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.Markers

/**
 * Kotlin code with placeholders, `#{any()}` or `#{any(kotlin.String)}`, that becomes a tree in
 * place of a node: the placeholders are filled, in order, with the trees given. A lambda that
 * fills a call's last argument is written after the parentheses, as Kotlin has it.
 */
class KotlinTemplate private constructor(private val code: String, private val imports: List<String>) {
    private val template: J by lazy { parse() }

    private fun parse(): J {
        var n = 0
        val source = PLACEHOLDER.replace(code) { "${PARAMETER}${n++}" }
        val file = imports.joinToString("") { "import $it\n" } + "fun $WRAPPER() {\n$source\n}\n"
        val unit = KotlinParser().parse(file).single()
        val function = unit.statements.last() as J.MethodDeclaration
        return when (val statement = function.body!!.statements.single()) {
            is K.ExpressionStatement -> statement.expression
            else -> statement
        }.withPrefix(Space.EMPTY)
    }

    /**
     * The template's tree, its placeholders filled with the parameters, to stand in place of the
     * node the coordinates name.
     */
    @Suppress("UNCHECKED_CAST")
    fun <J2 : J> apply(cursor: Cursor, coordinates: JavaCoordinates, vararg parameters: Any): J2 {
        val filled = object : KotlinVisitor<Int>() {
            override fun visitIdentifier(identifier: J.Identifier, p: Int): J {
                if (!identifier.simpleName.startsWith(PARAMETER)) return super.visitIdentifier(identifier, p)
                val parameter = parameters[identifier.simpleName.removePrefix(PARAMETER).toInt()] as J
                val parent = this.cursor.parentTreeCursor.value
                return when {
                    isReceiver(parent, identifier) -> parenthesized(parameter)
                    // An argument needs no parentheses: `(code + 1).toChar()` becomes `Char(code + 1)`.
                    parent is MethodCall && parent.arguments.any { it === identifier } &&
                        !(parent is J.MethodInvocation && parent.markers.findFirst(Infix::class.java).isPresent) -> (parameter as? J.Parentheses<*>)?.tree ?: parameter
                    else -> parameter
                }.withPrefix(identifier.prefix)
            }

            override fun visitMethodInvocation(method: J.MethodInvocation, p: Int): J {
                val m = super.visitMethodInvocation(method, p) as? J.MethodInvocation ?: return method
                return m.padding.withArguments(trailingLambda(m.padding.arguments))
            }
        }.visit(template, 0, cursor)
        return (if (isReceiver(cursor.parentTreeCursor.value, cursor.value)) parenthesized(filled) else filled) as J2
    }

    private fun isReceiver(parent: Any?, node: Any?): Boolean =
        parent is J.MethodInvocation && parent.select === node || parent is J.FieldAccess && parent.target === node

    /**
     * An operator expression in place of what a call or field access is made on keeps its meaning
     * only in parentheses: `0.until(n).sum()` becomes `(0..<n).sum()`, `Math.pow(a + b, 2.0)`
     * becomes `(a + b).pow(2.0)`. Any other receiver is left as it is.
     */
    private fun parenthesized(receiver: J): J {
        val operator = receiver is J.Binary || receiver is K.Binary || receiver is J.Assignment || receiver is J.AssignmentOperation ||
            receiver is J.TypeCast || receiver is J.If || receiver is J.Unary && receiver.operator !in POSTFIX ||
            receiver is J.MethodInvocation && receiver.markers.findFirst(Infix::class.java).isPresent
        if (!operator) return receiver
        return J.Parentheses(Tree.randomId(), receiver.prefix, Markers.EMPTY, JRightPadded(receiver.withPrefix(Space.EMPTY), Space.EMPTY, Markers.EMPTY))
    }

    private fun trailingLambda(arguments: JContainer<Expression>): JContainer<Expression> {
        val elements = arguments.padding.elements
        val last = elements.last()
        if (last.element !is J.Lambda || last.markers.findFirst(TrailingLambdaArgument::class.java).isPresent) return arguments
        val lambda = JRightPadded<Expression>(last.element.withPrefix(Space.SINGLE_SPACE) as Expression, Space.EMPTY,
            Markers.build(listOf(TrailingLambdaArgument(Tree.randomId()))))
        return if (elements.size == 1) JContainer(Space.EMPTY, listOf(lambda), Markers.build(listOf(OmitParentheses(Tree.randomId()))))
        else JContainer(arguments.before, elements.dropLast(1) + lambda, arguments.markers)
    }

    class Builder internal constructor(private val code: String) {
        private val imports = ArrayList<String>()

        fun imports(vararg imports: String): Builder = apply { this.imports += imports }

        fun build(): KotlinTemplate = KotlinTemplate(code, imports.toList())
    }

    companion object {
        private val POSTFIX = setOf(J.Unary.Type.PostIncrement, J.Unary.Type.PostDecrement)
        private val PLACEHOLDER = Regex("#\\{[^}]*}")
        private const val PARAMETER = "__template_parameter_"
        private const val WRAPPER = "__template__"

        @JvmStatic
        fun builder(code: String): Builder = Builder(code)
    }
}
