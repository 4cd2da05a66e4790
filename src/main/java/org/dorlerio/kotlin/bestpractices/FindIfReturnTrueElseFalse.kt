/*
 * Reports `if` expressions that give true in the then branch and false in the else branch, the
 * mirror of FindIfReturnFalseElseTrue. The single visitIf callback returns each node unchanged
 * unless both branch literals match.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `if (cond) true else false` is just `cond`. Only fires when both
 * branches are Boolean literals.
 */
class FindIfReturnTrueElseFalse {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `if (x) true else false` patterns"

        override fun getDescription(): String =
            "`if (x) true else false` is just `x` after Boolean simplification. The longhand " +
                    "only hides intent."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitIf { iff ->
                            val thenLit = branchLiteral(iff.thenPart) ?: return@visitIf iff
                            val elseLit = branchLiteral(iff.elsePart?.body) ?: return@visitIf iff
                            if (thenLit.value != true || elseLit.value != false) return@visitIf iff
                            // When SearchResult.found returns null, the elvis falls back to the
                            // original node so the callback never yields null.
                            SearchResult.found(iff, "`if (x) true else false` — just `x`") ?: iff
                        }
                    }
                }
            }
    }
}
