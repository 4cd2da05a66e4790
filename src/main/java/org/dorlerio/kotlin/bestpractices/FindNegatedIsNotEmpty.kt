/*
 * Attaches a search result to each Kotlin `!x.isNotEmpty()` expression, suggesting `x.isEmpty()`.
 * This is a finder, not a rewrite.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindNegatedIsNotEmpty {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `!x.isNotEmpty()` calls"

        override fun getDescription(): String =
            "`!x.isNotEmpty()` is the long form of `x.isEmpty()`. Use the direct positive call."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitUnary { u ->
                        if (u.hasSearchResult()) return@visitUnary u
                        if (u.operator != J.Unary.Type.Not) return@visitUnary u
                        // Any operand that is not a method invocation stops the match.
                        val call = u.expression as? J.MethodInvocation ?: return@visitUnary u
                        if (call.name.simpleName != "isNotEmpty") return@visitUnary u
                        // Calls with arguments are left alone. No receiver type is checked, so any
                        // zero-argument `isNotEmpty()` is flagged.
                        if (call.argList().isNotEmpty()) return@visitUnary u
                        // The marker covers the whole negation. If `found` returns null, the
                        // original node is kept.
                        SearchResult.found(u, "`!x.isNotEmpty()` — use `x.isEmpty()`") ?: u
                    }
                }
            }
        }
    }
}
