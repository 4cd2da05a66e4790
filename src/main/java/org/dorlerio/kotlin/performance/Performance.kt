package org.dorlerio.kotlin.performance

import org.dorlerio.Recipe

/**
 * Opinionated performance bundle: every rewriter and analyzer in this module is collected
 * so a single recipe activates the full tuning suite.
 */
internal class Performance : Recipe() {
    override fun getDisplayName(): String = "Apply Kotlin performance idioms"

    override fun getDescription(): String =
        "Opinionated bundle of every performance recipe in this module: chain collapses " +
                "(filter/map/sort/reverse), Compose primitive-state holders, and hot-path " +
                "allocation finders. Search-result recipes coexist with rewriting recipes — " +
                "for diff-only output, use `ImproveKotlinPerformance` instead."

    /**
     * The first four entries must stay in step with ImproveKotlinPerformance, whose description
     * says it is the diff-only form of this bundle.
     */
    override fun getRecipeList(): List<Recipe> =
        listOf(
            collapseFilterTerminals,
            collapseSortAndReverse,
            useComposePrimitiveStateOf,
            useLengthForStringBuilderSize,

            // Search recipes — flag candidates worth manual review.
            findAllocationsInHotPaths,
            findAllocationsInCollectionLambdas,
            findSequencePipelineSmells,
            findStringConcatSmells,
            findLoopAllocations,
            findIterationSmells,
        )
}
