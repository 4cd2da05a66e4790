/*
 * Groups three finders under one recipe: the trivial String.format check and the empty-string
 * concatenation checks on either side. It has no visitor of its own and only lists the recipes, in
 * this order.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.Recipe

@Suppress("unused")
class FindStringConstructionSmells {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find string-construction smells"
        override fun getDescription() = "Trivial `String.format(\"%s\", x)` calls and `\"\" + x` / `x + \"\"` concatenations that read more clearly as Kotlin string templates."

        override fun getRecipeList(): List<Recipe> = listOf(
            findStringFormatTrivial,
            findStringConcatWithEmptyLeft,
            findStringConcatWithEmptyRight,
        )
    }
}
