package org.dorlerio.kotlin.migrate

import org.dorlerio.Recipe

/**
 * Composite recipe with no visitor of its own: `Enum.values()` becomes `Enum.entries` and
 * `enumValues<T>()` becomes `enumEntries<T>()`, through the two enum recipes of this package.
 */
class UseEnumEntries {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `entries` instead of `values()`"

        override fun getDescription(): String =
            "`Enum.values()` and `enumValues<T>()` allocate a new array on every call and are superseded " +
                "since Kotlin 1.9 by `Enum.entries` and `enumEntries<T>()`, which return an immutable list."

        /**
         * The composite has no visitor, so every rewrite comes from these two recipes: one for
         * `values()` and one for `enumValues<T>()`.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            ReplaceEnumValuesWithEntries(),
            ReplaceEnumValuesFunctionWithEnumEntries(),
        )
    }
}
