/*
 * Finds `!x.isNotBlank()` in Kotlin code and marks it with a search result that points to
 * `x.isBlank()`. The tree is not otherwise edited.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindNegatedIsNotBlank {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `!x.isNotBlank()` calls"

        override fun getDescription(): String =
            "`!x.isNotBlank()` is the long form of `x.isBlank()`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitUnary { u ->
                        if (u.hasSearchResult()) return@visitUnary u
                        if (u.operator != J.Unary.Type.Not) return@visitUnary u
                        // The operand must be the call itself. Other operands end the check here.
                        val call = u.expression as? J.MethodInvocation ?: return@visitUnary u
                        if (call.name.simpleName != "isNotBlank") return@visitUnary u
                        // Only calls with no arguments match. The name is the only test, because
                        // the receiver's type is never inspected.
                        if (call.argList().isNotEmpty()) return@visitUnary u
                        SearchResult.found(u, "`!x.isNotBlank()` — use `x.isBlank()`") ?: u
                    }
                }
            }
        }
    }
}
