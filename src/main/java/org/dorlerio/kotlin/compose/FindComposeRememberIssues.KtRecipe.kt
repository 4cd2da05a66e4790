/*
 * Composite recipe whose only logic is returning a single remember-key check.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

/**
 * Composite of validators over `remember` key usage.
 */
class `FindComposeRememberIssues$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find Compose `remember` key issues"
    override fun getDescription() =
        "`remember { … }` calls where the keys do not align with the values the block reads — " +
            "keyless `remember` that captures changing variables, and `remember { mutableStateOf(call()) }` " +
            "candidates for `derivedStateOf`."
    /**
     * The override must return a list, so the one check is wrapped in listOf.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        FindRememberNoKeys,
    )
}
