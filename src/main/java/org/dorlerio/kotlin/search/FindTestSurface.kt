/*
 * Groups the test-surface search recipes into one recipe: it supplies no visitor of its own and
 * instead returns the seven recipes named in getRecipeList as its sub-recipes.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.Recipe

class FindTestSurface {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find test-surface positions"
        override fun getDescription(): String =
            "Disabled/ignored tests, slow-tagged tests, mockk fakes, AssertJ assertion chains, and Kotest spec classes. Each match helps a reviewer or LLM agent navigate a module's test surface and verification logic."
        /**
         * The list is built anew on each call, in the order shown.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                findIgnoredTests,
                findTestsTaggedSlow,
                findMockkAllocations,
                findAssertJChains,
                findKotestSpecs,
                findTestNameAnnotations,
                findParameterizedTests,
            )
    }

}
