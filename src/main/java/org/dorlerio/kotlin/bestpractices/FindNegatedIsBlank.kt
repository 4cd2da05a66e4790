/*
 * Marks every Kotlin `!x.isBlank()` expression with a search result that suggests
 * `x.isNotBlank()`. It only reports, so the code is otherwise unchanged.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindNegatedIsBlank {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `!x.isBlank()` calls"

        override fun getDescription(): String =
            "Kotlin's `String.isNotBlank()` is the direct positive form. The negated-blank check reads the same value without the leading `!`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitUnary { u ->
                        if (u.hasSearchResult()) return@visitUnary u
                        if (u.operator != J.Unary.Type.Not) return@visitUnary u
                        // The negated operand must itself be the method call. Any other operand
                        // shape is not reported.
                        val call = u.expression as? J.MethodInvocation ?: return@visitUnary u
                        if (call.name.simpleName != "isBlank") return@visitUnary u
                        // Only the zero-argument form matches. The receiver's type is not checked,
                        // so any `isBlank()` call counts by name alone.
                        if (call.argList().isNotEmpty()) return@visitUnary u
                        SearchResult.found(u, "`!x.isBlank()` — use `x.isNotBlank()`") ?: u
                    }
                }
            }
        }
    }
}
