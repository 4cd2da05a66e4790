/*
 * Defines a stateless composite whose whole logic is the fixed list of seven effect-handler checks
 * below, alongside a constant display name and description.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

/**
 * Composite of validators over LaunchedEffect / DisposableEffect / coroutine
 * usage in composables.
 */
class `FindComposeEffectIssues$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find Compose effect handler issues"
    override fun getDescription() =
        "Effect handlers misused: `LaunchedEffect(Unit)`/`LaunchedEffect(true)` placeholder keys, " +
            "`DisposableEffect` lambdas missing `onDispose { }`, `rememberCoroutineScope()` mis-placed " +
            "inside a lambda, `LaunchedEffect` inside loops, and side-effecting calls (logging, " +
            "`File`) inside the composable body rather than an effect block."
    /**
     * There are seven entries for the five topics in the description, because Unit and true
     * placeholder keys get separate checks, as do side-effecting calls and allocations in the
     * body.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        FindLaunchedEffectWithUnitKey,
        FindLaunchedEffectWithTrueKey,
        findDisposableEffectMissingOnDispose,
        findSideEffectInComposableBody,
        findSideEffectAllocationsInBody,
        FindRememberCoroutineScopeInLambda,
        findCoroutineLaunchInsideLaunchedEffectInLoop,
    )
}
