/*
 * Groups three effect-handler checks into one composite recipe that defines no visitor of its own.
 * Running it runs `findSideEffectWithKey`, `findLaunchedEffectWithoutKey` and
 * `findLaunchedEffectMultipleSuspendCalls` in list order.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

class FindSideEffectSmells {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find Compose effect-handler misuse"

        override fun getDescription() =
            "Effect calls whose shape mismatches the effect's contract: `SideEffect(key) { }` (`SideEffect` " +
            "takes no keys); `LaunchedEffect { }` with no key (use `LaunchedEffect(Unit)`); `LaunchedEffect` " +
            "lambdas with several distinct suspend calls that probably want splitting."

        override fun getRecipeList(): List<Recipe> = listOf(
            findSideEffectWithKey,
            findLaunchedEffectWithoutKey,
            findLaunchedEffectMultipleSuspendCalls
        )
    }
}
