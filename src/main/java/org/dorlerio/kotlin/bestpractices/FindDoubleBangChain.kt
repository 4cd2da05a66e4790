package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * Flag chained `!!` assertions — e.g. `a!!.b!!.c` — that defer
 * nullability checking across multiple layers.
 *
 * Each `!!` is a separate point where the program may throw
 * `NullPointerException`, but the chain hides which step was the
 * problem. `a?.let { it.b?.let { ... } }` surfaces the absent case at
 * the right scope.
 *
 * A `!!` is flagged when its operand, followed through
 * `J.MethodInvocation` selects and `J.FieldAccess` targets, contains
 * another `!!`.
 */
class FindDoubleBangChain {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find chained `!!` assertions in a single expression"

        override fun getDescription(): String =
            "`x!!.y!!.z` chains multiple `!!` assertions in one expression. Each one is a " +
            "separate NPE risk with no diagnostic. Either the intermediate values are non-null " +
            "(and the assertions can be dropped) or the chain should be modeled with `?.let { }` " +
            "to surface the absent case explicitly."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitExpression { _, e ->
                            if (e !is K.Unary) return@visitExpression e
                            if (e.operator != K.Unary.Type.NotNull) return@visitExpression e
                            // Expressions that already carry a search result are skipped, so a
                            // `!!` is not marked twice when the visitor runs over it again.
                            if (e.hasSearchResult()) return@visitExpression e

                            // Walk down the select/target chain (at most 10 hops) looking for an inner `!!`.
                            var chain: Any? = e.expression
                            var hasInner = false
                            var hops = 0
                            // The limit of 10 hops bounds the walk on very long chains. An inner
                            // `!!` more than 10 links down is not found, so `a!!` followed by
                            // eleven `.x` links and then `!!` goes unflagged.
                            while (chain != null && hops < 10) {
                                if (chain is K.Unary && chain.operator == K.Unary.Type.NotNull) {
                                    hasInner = true
                                    break
                                }
                                // Any node other than a call or field access sets chain to null,
                                // which ends the loop with hasInner still false.
                                chain = when (chain) {
                                    is J.MethodInvocation -> chain.select
                                    is J.FieldAccess -> chain.target
                                    else -> null
                                }
                                hops += 1
                            }
                            if (!hasInner) return@visitExpression e
                            // Only the outer `!!` is marked. In `a!!.b!!.c!!` each `!!` that has
                            // another `!!` below it is flagged, so the two outer ones are marked
                            // and the innermost `a!!` is not.
                            val marked = SearchResult.found<J>(e, "chained !! — propagate nullability through `?.let { }`")
                                as Expression? ?: e
                            marked
                        }
                    }
                }
            }
    }
}
