package org.dorlerio.kotlin.performance

import org.dorlerio.Recipe

/**
 * Autofix-only performance bundle. Most of the recipes in this module are search-only
 * (`Find*`) — useful on their own for hunting hot-path smells but noisy when you want
 * to *apply* changes. This recipe groups just the rewriters, so a run produces only
 * diffs (no search-result spam).
 */
internal class ImproveKotlinPerformance : Recipe() {
    override fun getDisplayName(): String = "Improve performance of Kotlin code"

    override fun getDescription(): String =
        "Autofix-only performance bundle: collapses allocating call chains " +
                "(filter/map/sort/reverse), promotes Compose primitive state holders, and " +
                "rewrites `StringBuilder.length` to `size`. Excludes the search-only `Find*` " +
                "recipes so the run output is just diffs, not a flood of search results."

    /**
     * Only rewriting recipes belong in this list. Adding a Find recipe here would bring search
     * markers back into a run meant to produce diffs only.
     */
    override fun getRecipeList(): List<Recipe> =
        listOf(
            collapseFilterTerminals,
            collapseSortAndReverse,
            useComposePrimitiveStateOf,
            useLengthForStringBuilderSize,
        )
}
