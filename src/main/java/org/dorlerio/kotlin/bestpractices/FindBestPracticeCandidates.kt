package org.dorlerio.kotlin.bestpractices

import org.dorlerio.Recipe

/**
 * Search-only umbrella for the best-practice bundle.
 *
 * The bundle here marks every match with a `SearchResult` so a human can pick
 * out the ones their team cares about.
 */
@AutoConfigure
internal class FindBestPracticeCandidates : Recipe() {
    override fun getDisplayName(): String = "Find best-practice candidates"
    override fun getDescription(): String =
        "Search-only bundle: flags places where a more idiomatic Kotlin spelling " +
            "is available. Each match shows up as a `SearchResult` for review; " +
            "nothing is rewritten automatically because the migration is a judgment call."

    /**
     * Order of the list is the order the sub-recipes run; none of them rewrites code, so the order
     * changes only the sequence of markers, not which nodes match.
     */
    override fun getRecipeList(): List<Recipe> =
        listOf(
            findClassStructureSmells,
            FindFunctionDeclarationSmells,
            findStringConstructionSmells,
            findBooleanConditionalSmells,
            findLambdaSmells,
            findExceptionHandlingSmells,
            findScopeFunctionSmells,
            FindWhenSmells,
            findEqualitySmells,
            findLazyWithoutMode,
            findWildcardImport,
            findAnonymousObjectSingleMethod,
            findDoubleBangChain,
        )
}
