/*
 * Groups four string rewrites into one recipe with no visitor: the isBlank and isNotBlank folds
 * and the take and drop forms of substring.
 */
package org.dorlerio.kotlin.stdlib

import org.dorlerio.Recipe

class StringShorthands {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Apply Kotlin string shorthands"

        override fun getDescription(): String =
            "Folds `trim().isEmpty()` into `isBlank()`, and prefers `take`/`drop` over `substring` indexing."

        override fun getRecipeList(): List<Recipe> =
            listOf(
                useStringIsBlankForTrimIsEmpty,
                useStringIsNotBlankForTrimIsNotEmpty,
                useStringTakeForSubstringFromZero,
                useStringDropForSubstring,
            )
    }
}
