/*
 * Bundles three sub-recipes into a composite recipe that has no visitor of its own; all the work
 * happens in CollapseRedundantConversions, useStdlibAccessors and findBestPracticeCandidates.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.Recipe

class `BestPractices$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Apply Kotlin best-practice idioms"

    override fun getDescription(): String = "Opinionated bundle of every best-practice recipe in this module: " +
            "collection / string round-trip collapses, stdlib accessor swaps, and a broad " +
            "set of search-only flags covering class structure, function declarations, " +
            "string construction, Boolean conditionals, lambdas, and exception handling. " +
            "For diff-only output, use `ImproveKotlinBestPractices` instead."

    /**
     * Adding or removing an entry here changes what the bundle runs without touching its display
     * text.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        CollapseRedundantConversions,
        useStdlibAccessors,
        findBestPracticeCandidates
    )
}
