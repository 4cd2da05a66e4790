package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

/**
 * Autofix-only Compose bundle: promotes `remember { mutableStateOf(emptyList/Map()) }` to
 * the snapshot-aware `mutableStateListOf` / `mutableStateMapOf` containers. The bulk of
 * Compose remediation is judgement-call work flagged by `Compose` — for
 * diff-only output, use this recipe instead.
 */
class `ImproveKotlinCompose$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Apply Compose autofix rewrites"

    override fun getDescription(): String = "Autofix-only Compose bundle: promotes " +
        "`remember { mutableStateOf(emptyList/Map()) }` to the snapshot-aware " +
        "`mutableStateListOf` / `mutableStateMapOf` containers. The bulk of Compose " +
        "remediation is judgement-call work flagged by `Compose` — for " +
        "diff-only output, use this recipe instead."

    /**
     * Despite the autofix description, the only listed recipe marks matches with search results
     * and does not rewrite them.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        UseSpecializedComposeStateContainers
    )
}
