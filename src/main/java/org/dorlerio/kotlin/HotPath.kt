package org.dorlerio.kotlin

import org.dorlerio.Cursor
import org.dorlerio.java.tree.J

/**
 * Where on a cursor's path code runs often: in a loop body, in a lambda handed to a collection
 * operation, in a composable function, or in a view's draw, layout or measure pass.
 */
object HotPath {
    /**
     * Matched on the simple name alone, whatever the receiver's type.
     */
    private val COLLECTION_OPERATIONS = setOf(
        "forEach", "forEachIndexed", "onEach", "map", "mapNotNull", "mapIndexed", "flatMap", "filter",
        "filterNot", "filterIndexed", "any", "all", "none", "count", "sumOf", "associate", "associateBy",
        "associateWith", "groupBy", "fold", "reduce", "sortedBy", "sortedByDescending", "first", "firstOrNull",
        "find", "partition", "takeWhile", "dropWhile",
    )

    /**
     * The checks below read each entry as nested inside the one after it.
     */
    private fun path(cursor: Cursor): List<Any?> = cursor.path.asSequence().toList()

    /**
     * True inside the body of a `for`, `while` or `do`-`while` loop; a loop's condition and the
     * collection it iterates are not its body.
     */
    fun isInsideLoop(cursor: Cursor): Boolean {
        val path = path(cursor)
        for (i in 1 until path.size) {
            val loop = path[i]
            val below = path[i - 1]
            // path[i - 1] is the child through which the path enters the loop; a classic for
            // counts from any position.
            when (loop) {
                is J.ForEachLoop -> if (below !is J.ForEachLoop.Control) return true
                is J.WhileLoop, is J.DoWhileLoop -> if (below !is J.ControlParentheses<*>) return true
                is J.ForLoop -> return true
            }
        }
        return false
    }

    /**
     * True inside a lambda passed to a collection operation such as `map`, `filter` or `forEach`.
     */
    fun isInsideHotCollectionLambda(cursor: Cursor): Boolean {
        val path = path(cursor)
        for (i in 1 until path.size) {
            val call = path[i]
            // The lambda must be the call's direct child on the path.
            if (path[i - 1] is J.Lambda && call is J.MethodInvocation && call.simpleName in COLLECTION_OPERATIONS) {
                return true
            }
        }
        return false
    }

    /**
     * True inside a function annotated `@Composable`.
     */
    fun isInsideComposable(cursor: Cursor): Boolean =
        enclosingFunction(cursor)?.leadingAnnotations?.any { it.simpleName == "Composable" } == true

    /**
     * Any function named onDraw counts, whatever its class or parameters; only the nearest
     * enclosing function is checked.
     */
    fun isInsideOnDraw(cursor: Cursor): Boolean = enclosingFunction(cursor)?.simpleName == "onDraw"

    fun isInsideOnLayout(cursor: Cursor): Boolean = enclosingFunction(cursor)?.simpleName == "onLayout"

    fun isInsideOnMeasure(cursor: Cursor): Boolean = enclosingFunction(cursor)?.simpleName == "onMeasure"

    private fun enclosingFunction(cursor: Cursor): J.MethodDeclaration? = cursor.firstEnclosing(J.MethodDeclaration::class.java)
}
