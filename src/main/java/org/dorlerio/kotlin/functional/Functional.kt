/*
 * Groups the functional-style search recipes into one composite recipe that supplies only a
 * display name, a description and a list of child recipes.
 */
package org.dorlerio.kotlin.functional

import org.dorlerio.Recipe

class Functional {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Modernize Kotlin functional / `Result` ergonomics"
        override fun getDescription(): String = "Search-only recipes that surface `kotlin.Result` / `runCatching { }` smells " +
            "and try/catch shapes that map cleanly to Kotlin idioms (`.fold(...)`, `.getOrNull()`, " +
            "`.getOrDefault(...)`, `?:`, `?.let { }`, `requireNotNull`, `checkNotNull`). Most of the actual " +
            "rewrites involve moving statements between try-body / catch-body / Result-chain shapes, which " +
            "the declarative `rewrite { } to { }` DSL doesn't model yet — so each match is a `SearchResult` " +
            "for human review."

        /**
         * Returns five child recipes in the order listed. Three of them are referenced by
         * lowercase value names and two by type-like names, all used as they stand.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                findRunCatchingSmells,
                findTryCatchSmells,
                FindResultErgonomics,
                findThrowCatchSmells,
                FindNullabilityErgonomics,
            )
    }
}
