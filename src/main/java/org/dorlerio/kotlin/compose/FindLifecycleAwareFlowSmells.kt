/*
 * Has no visitor of its own. It only bundles the lifecycle-related flow and LiveData checks into
 * one runnable recipe.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

/**
 * Umbrella recipe: keeps the lifecycle-aware-flow-collection rules
 * behind one entry-point.
 */
class FindLifecycleAwareFlowSmells {
    @Suppress("CheckResult")
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find lifecycle-naive flow / LiveData collection in Composables"
        override fun getDescription(): String =
            "Collectors and observers that keep running while the host activity is stopped: " +
                "`LiveData.observeAsState()`, `viewModel.uiState.collectAsState()` (vs " +
                "`collectAsStateWithLifecycle()`), and `LiveData.observe(...)` called directly " +
                "from a `@Composable`."

        /**
         * The three sub-recipes are returned in this fixed order.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findObserveAsState,
            findStateFlowDirectCollect,
            findLiveDataObserveInComposable
        )
    }
}
