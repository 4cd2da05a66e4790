/*
 * Groups three separate state-and-remember checks into one composite recipe; the matching itself
 * is done by the recipes returned from getRecipeList, not by code here.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

/**
 * Three independent `state + remember` smells grouped together ("verify
 * your state survives recomposition").
 */
class `FindStateAndRememberSmells$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find Compose state + remember misuse"

    override fun getDescription(): String =
        "State that does not survive recomposition the way the author intended: " +
        "`remember(unstableKey, …)` whose key is itself a fresh allocation; " +
        "`by remember { … }` whose body isn't a `MutableState` (the delegate is a no-op); " +
        "`remember { mutableListOf(...) }` where the mutations bypass the snapshot system."

    /**
     * Each entry is an independent check; adding or removing one here changes what this combined
     * recipe reports.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findRememberWithUnstableKey,
        FindByRememberWithoutMutableState,
        FindRememberMutableListOfWithoutMutableState,
    )
}
