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
    override val displayName: String get() = "Find best-practice candidates"
    override val description: String get() =
        "Search-only bundle: flags places where a more idiomatic Kotlin spelling " +
            "is available. Each match shows up as a `SearchResult` for review; " +
            "nothing is rewritten automatically because the migration is a judgment call."

    /**
     * Order of the list is the order the sub-recipes run; none of them rewrites code, so the order
     * changes only the sequence of markers, not which nodes match.
     */
    override val recipeList: List<Recipe>
        get() = listOf(
            findClassStructureSmells,
            findFunctionDeclarationSmells,
            findStringConstructionSmells,
            findBooleanConditionalSmells,
            findLambdaSmells,
            findExceptionHandlingSmells,
            findScopeFunctionSmells,
            findWhenSmells,
            findEqualitySmells,
            findLazyWithoutMode,
            findWildcardImport,
            findAnonymousObjectSingleMethod,
            findDoubleBangChain,
        )
}
