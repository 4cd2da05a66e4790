/*
 * Combines seven collection null-safety recipes under one display name and description. The nested
 * KtRecipe runs no visitor of its own: getRecipeList names the recipe values it groups, in a fixed
 * order.
 */
package org.dorlerio.kotlin.idiom

import org.dorlerio.Recipe

/**
 * Meta-recipe for collection null-safety idioms.
 */
class FindCollectionNullSafety {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find collection null-safety idioms"

        override fun getDescription(): String =
            "`listOf(...).filterNotNull()` vs `listOfNotNull(...)`, `map { }.filterNotNull()` vs `mapNotNull { }`, " +
                "`filter { it != null }.map { it!! }` chains, `firstOrNull` patterns where `single` is intended, " +
                "`?.x.orEmpty()` mixed-call shapes."

        /**
         * Builds a new list on each call. The order shown here is the order in which the grouped
         * recipes are listed.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                findListOfFilterNotNull,
                findSetOfFilterNotNull,
                findMapThenFilterNotNull,
                findFilterMapToMapNotNull,
                findFirstOrNullElvisError,
                findFirstOrNullOnNullableReceiver,
                findOrEmptyAfterSafeCall,
            )
    }
}
