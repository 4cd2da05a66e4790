/*
 * Flags Kotlin calls named `findByIdOrNull` whose first argument is a `!!` not-null assertion,
 * wrapping the whole invocation in a search-result marker. Each guard returns the invocation
 * unchanged, so only calls that pass every check are altered. A call that already has a search
 * result is skipped, which stops a repeated visit from stacking markers.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

class FindFindByIdOrNullWithNonNullableId {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `findByIdOrNull(id!!)` calls"
        override fun getDescription(): String = "Calling `findByIdOrNull(id!!)` says two contradictory things at once: the caller insists the id is non-null (`!!`) but is willing to accept a null result if no row matches. If the id is genuinely non-null, the `!!` is dead weight; if it might be null, the call should branch before the lookup."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (mi.hasSearchResult()) return@visitMethodInvocation mi
                            // Matching uses the simple name only, so a method with this name on
                            // any receiver type is a candidate.
                            if (mi.simpleName != "findByIdOrNull") return@visitMethodInvocation mi
                            // A call with no arguments is left alone, and only the first argument
                            // is examined. For example, `findByIdOrNull(a, b!!)` is not flagged.
                            val arg = mi.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                            // A `K.Unary` with the `NotNull` operator is the postfix `!!`. So
                            // `findByIdOrNull(user.id!!)` matches, but `findByIdOrNull(id)` does
                            // not.
                            val isBangBang = arg is K.Unary && arg.operator == K.Unary.Type.NotNull
                            if (!isBangBang) return@visitMethodInvocation mi
                            SearchResult.found(mi, "findByIdOrNull(id!!) — drop the !!") ?: mi
                        }
                    }
                }
            }
    }
}
