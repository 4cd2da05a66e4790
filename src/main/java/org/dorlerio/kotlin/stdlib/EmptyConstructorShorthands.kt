/*
 * Groups the three rewrites that turn zero-argument listOf, setOf and mapOf calls into the
 * matching empty factories; it has no visitor and acts only through getRecipeList.
 */
package org.dorlerio.kotlin.stdlib

import org.dorlerio.Recipe

class EmptyConstructorShorthands {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Prefer `emptyList()` / `emptySet()` / `emptyMap()` over zero-arg builders"

        override fun getDescription(): String =
            "When `listOf()` / `setOf()` / `mapOf()` are called with no entries, replace them with the explicit `emptyList()` / `emptySet()` / `emptyMap()` factories so the empty-by-construction intent is visible at the call site."

        /**
         * Each entry is a shared instance taken from Stdlib.kt's top-level values.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                useEmptyListForListOfNoArgs,
                useEmptySetForSetOfNoArgs,
                useEmptyMapForMapOfNoArgs,
            )
    }
}
