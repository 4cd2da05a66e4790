/*
 * Composite recipe with no state of its own that groups the three navigation and coroutine checks
 * returned below.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

/**
 * Composite of validators over navigation / coroutine API misuse inside
 * composables.
 */
class `FindComposeNavigationIssues$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find Compose navigation / coroutine misuse"
    override fun getDescription() =
        "Calls that need to be wrapped in an effect handler or event handler: `navController.navigate(...)` " +
            "from a composable body, `scope.launch { … }` outside `LaunchedEffect`, lifecycle-naive " +
            "`collectAsState` instead of `collectAsStateWithLifecycle`."
    /**
     * The entries follow the description's order: navigate from a body, launch outside an effect,
     * then collectAsState.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findNavigateInComposableBody,
        findCoroutineLaunchInComposableBody,
        FindFlowCollectAsState,
    )
}
