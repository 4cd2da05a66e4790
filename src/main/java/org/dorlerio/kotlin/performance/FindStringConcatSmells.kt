package org.dorlerio.kotlin.performance

import org.dorlerio.Recipe

/**
 * Outer holder class only scopes the recipe.
 */
class FindStringConcatSmells {

    /**
     * Flags `s = s + "..."`-shaped reassignments inside loop bodies that
     * allocate a fresh `String` on every iteration.
     *
     * The `StringBuilder.length` vs `size` rewrite lives in the autofix
     * bundle.
     */
    class KtRecipe : Recipe() {

        override fun getDisplayName(): String =
            "Find string-allocation smells"

        override fun getDescription(): String =
            "Flags `s = s + \"…\"`-inside-loop patterns that allocate a fresh `String` on every " +
                    "iteration. The `StringBuilder.length`-vs-`size` rewrite lives in the autofix bundle."

        /**
         * Composite recipe with no visitor of its own; the single sub-recipe does all the
         * detection.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(findStringPlusInLoop)
    }
}
