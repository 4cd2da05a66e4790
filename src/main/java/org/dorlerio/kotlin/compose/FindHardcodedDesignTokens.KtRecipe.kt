package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

/**
 * Composite recipe that runs [findHardcodedColor] to flag `Color(0xFF…)`
 * literals inside `@Composable` bodies for review.
 */
class `FindHardcodedDesignTokens$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find hardcoded color literals inside `@Composable`"

    override fun getDescription(): String =
        "`Color(0xFF…)` literals inside composables break theming and " +
            "accessibility (light/dark). Hoist into `MaterialTheme.colorScheme.*`."

    /**
     * Only the color recipe is wired in; the display name and description describe just that
     * check.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findHardcodedColor,
    )
}
