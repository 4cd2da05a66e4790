/*
 * Stateless composite that returns three checks: two for ViewModel acquisition inside composables
 * and one for exposed MutableStateFlow properties.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

/**
 * Composite of validators over `viewModel<>()` / `hiltViewModel<>()`
 * acquisition and exposed state.
 */
class `FindComposeViewModelIssues$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find Compose ViewModel wiring issues"
    override fun getDescription() =
        "ViewModel acquisition inside composables — `hiltViewModel<X>()` and `viewModel<X>()` — " +
            "and StateFlow exposure: `MutableStateFlow` without an `asStateFlow()` read-only view."
    /**
     * Hilt and plain viewModel acquisition are separate entries, matching the two call forms in
     * the description.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        FindHiltViewModelInComposable,
        FindViewModelInComposable,
        FindPublicMutableStateFlowProperty,
    )
}
