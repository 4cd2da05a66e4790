/*
 * Stateless composite that returns four layout checks as its sub-recipes; everything else is
 * constant text.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

/**
 * Composite of validators over Compose layout containers and lazy-list
 * authoring patterns.
 */
class `FindComposeLayoutIssues$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find Compose layout hierarchy smells"
    override fun getDescription() =
        "Layout containers that exist for no compositional benefit: `Box`/`Column`/`Row` wrapping " +
            "a single child, and `LazyColumn`/`LazyRow` items missing a stable `key` (which churns " +
            "composition state on reorder)."
    /**
     * There is one single-child check for each container the description names (Box, Column, Row),
     * plus the lazy-list key check.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        FindBoxWithSingleChild,
        FindColumnWithSingleChild,
        findRowWithSingleChild,
        findLazyListItemMissingKey,
    )
}
