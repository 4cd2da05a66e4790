/*
 * Reports Kotlin `if` expressions whose then branch is the literal false and whose else branch is
 * true. getVisitor builds a visitor with one visitIf callback, and each `if` comes back either
 * unchanged or wrapped by SearchResult.found.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `if (cond) false else true` is the negation of `cond`; the fix is `!cond`.
 */
class FindIfReturnFalseElseTrue {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `if (x) false else true` patterns"

        override fun getDescription(): String =
            "`if (x) false else true` is just `!x`. Replace the inverted Boolean " +
                    "conditional with the negation it already expresses."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitIf { iff ->
                            val thenLit = branchLiteral(iff.thenPart) ?: return@visitIf iff
                            // Without an else, elsePart is null, so the safe call passes
                            // branchLiteral a null body instead of throwing.
                            val elseLit = branchLiteral(iff.elsePart?.body) ?: return@visitIf iff
                            // Both values must match, so `if (x) true else false` fails here and
                            // is left to FindIfReturnTrueElseFalse.
                            if (thenLit.value != false || elseLit.value != true) return@visitIf iff
                            // When found returns null, the elvis hands back the original node
                            // unmarked.
                            SearchResult.found(iff, "`if (x) false else true` — just `!x`") ?: iff
                        }
                    }
                }
            }
    }
}
