/*
 * Flags a `filterNotNull()` call made directly on a `listOf(...)` call by attaching a search
 * marker, without rewriting any code. The visitor first checks the outer call's name and then the
 * call it is chained on.
 */
package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flags `listOf(...).filterNotNull()`. `listOfNotNull(a, b, c)` skips the
 * `null`-then-`filterNotNull` allocate-and-discard cycle.
 *
 * Suggested rewrite: `listOf(a, b, c).filterNotNull()` → `listOfNotNull(a, b, c)`.
 */
class `FindListOfFilterNotNull$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `listOf(a, b, c).filterNotNull()` patterns"

    override fun getDescription(): String =
        "`listOf(a, b, c).filterNotNull()` materializes a list with `null` entries only to discard them. " +
            "`listOfNotNull(a, b, c)` skips the `null`s up front and returns the same result with one fewer allocation " +
            "and one fewer pass."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit { kotlin { visitMethodInvocation { mi ->
                if (!mi.isFilterNotNull()) return@visitMethodInvocation mi
                // The receiver must itself be a call. `xs.filterNotNull()` on a stored list is
                // skipped, since `xs` is an identifier and not an invocation.
                val select = mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                if (!select.isListOf()) return@visitMethodInvocation mi
                // The marker goes on the outer invocation, so the whole chain is reported. If
                // `found` yields null, the node is returned unchanged.
                SearchResult.found(mi, "listOf(...).filterNotNull() — use listOfNotNull(...)") ?: mi
            } } }
        }
}
