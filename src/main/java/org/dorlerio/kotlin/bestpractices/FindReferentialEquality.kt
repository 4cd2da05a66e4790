package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.Expression
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * Finds `===` / `!==` referential-equality comparisons.
 *
 * Kotlin's `==` calls `equals`; `===` checks reference identity. For
 * `data class` and other value-like types this almost always wants `==`
 * instead. Flag every referential check for review — true reference
 * comparisons (e.g. sentinel `Any` objects) are legitimate but rare.
 */
class FindReferentialEquality {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `===` / `!==` referential-equality comparisons"

        override fun getDescription(): String =
            "Kotlin's `===` checks reference identity, ignoring `equals`. For `data class` and other value-like types this almost always wants `==` instead. Flag every referential check for review \u2014 true reference comparisons (e.g. sentinel `Any` objects) are legitimate but rare."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitExpression { e ->
                        if (e !is K.Binary) return@visitExpression e
                        // Both `===` and `!==` are flagged; any other K.Binary operator passes
                        // through untouched.
                        if (e.operator != K.Binary.Type.IdentityEquals &&
                            e.operator != K.Binary.Type.IdentityNotEquals
                        ) return@visitExpression e
                        // An expression already carrying a search result is returned as is, so a
                        // repeated visit adds no second marker to the same comparison.
                        if (e.hasSearchResult()) return@visitExpression e
                        // The explicit type argument keeps the result an Expression; the `?: e`
                        // fallback keeps the visitor from returning null.
                        val marked: Expression = SearchResult.found<Expression>(e, "referential equality \u2014 confirm intent (usually `==`)") ?: e
                        marked
                    }
                }
            }
        }
    }
}
