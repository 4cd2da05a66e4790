/*
 * Reports Kotlin `!x.isEmpty()` expressions by attaching a search result that recommends
 * `x.isNotEmpty()`. It finds the pattern but never rewrites it.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindNegatedIsEmpty {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `!x.isEmpty()` calls"

        override fun getDescription(): String =
            "Kotlin ships `isNotEmpty()` directly on `String`, `Collection`, and `Map`. The negation reads top-down without re-parsing the `!`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitUnary { u ->
                        if (u.hasSearchResult()) return@visitUnary u
                        if (u.operator != J.Unary.Type.Not) return@visitUnary u
                        // When the operand is anything other than a direct method invocation, the
                        // unary is left as it is.
                        val call = u.expression as? J.MethodInvocation ?: return@visitUnary u
                        if (call.name.simpleName != "isEmpty") return@visitUnary u
                        // Calls that take arguments are excluded. Matching is by simple name only,
                        // so an `isEmpty()` on any receiver type is reported.
                        if (call.argList().isNotEmpty()) return@visitUnary u
                        // The whole unary, including the `!`, carries the marker. A null from
                        // `found` falls back to the unmarked node.
                        SearchResult.found(u, "`!x.isEmpty()` — use `x.isNotEmpty()`") ?: u
                    }
                }
            }
        }
    }
}
