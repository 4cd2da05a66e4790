/*
 * Groups five `when` checks into one recipe that has no visitor of its own. Running it applies
 * each recipe in `getRecipeList`.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.Recipe

/**
 * Umbrella recipe combining the `when`-statement smell rules into a
 * single recipe.
 */
class `FindWhenSmells$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `when`-statement smells"
    override fun getDescription(): String =
        "`when` expressions that read awkwardly: missing `else`, " +
                "single-branch, used as statement, with duplicate branch bodies " +
                "that should collapse to comma-separated labels, or with a " +
                "Boolean selector that should be `if`."

    /**
     * The children follow the order in which the description names the smells.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findWhenWithoutElse,
        findWhenWithSingleBranch,
        FindWhenAsStatement,
        findWhenWithIdenticalBranches,
        FindWhenWithBooleanSubject
    )
}
