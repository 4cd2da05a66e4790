package org.dorlerio.kotlin.bestpractices

import org.dorlerio.Recipe

/**
 * Umbrella for the autofix-only best-practice recipes. The search-only
 * `Find*` recipes are not part of this bundle.
 */
class ImproveKotlinBestPractices {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Apply Kotlin best-practice rewrites"

        override fun getDescription(): String =
            "Autofix-only best-practice bundle: collection / string round-trip " +
                "collapses and stdlib accessor swaps. Excludes the search-only " +
                "`Find*` recipes so the run output is just diffs, not a flood of " +
                "search results."

        /**
         * The `Find*` recipes are left out deliberately; adding one would mix search markers into
         * the diff-only output.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                CollapseRedundantConversions,
                useStdlibAccessors,
            )
    }
}
