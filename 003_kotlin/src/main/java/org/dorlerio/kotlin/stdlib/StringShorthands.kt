package org.dorlerio.kotlin.stdlib

import org.dorlerio.Recipe

class StringShorthands {
    class KtRecipe : Recipe() {
        override val displayName
            get() = "Apply Kotlin string shorthands"

        override val description
            get() = "Folds `trim().isEmpty()` into `isBlank()`, and prefers `take`/`drop` over `substring` indexing."

        /**
         * The two isBlank folds cover both the empty and not-empty forms of the trimmed check.
         */
        override val recipeList: List<Recipe>
            get() = listOf(
                UseStringIsBlankForTrimIsEmpty,
                UseStringIsNotBlankForTrimIsNotEmpty,
                UseStringTakeForSubstringFromZero,
                UseStringDropForSubstring,
            )
    }
}
