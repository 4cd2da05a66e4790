/*
 * Bundles five Compose API-design checks into one composite recipe. It keeps no state, and apart
 * from two fixed strings its only behaviour is returning the sub-recipe list.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

class `FindComposeApiDesignIssues$KtRecipe` : Recipe() {

    override fun getDisplayName() = "Find Compose API design issues"

    override fun getDescription() =
        "Composable functions that don't follow the Compose API guidelines: lowercase name " +
            "(UI emitters should be `PascalCase`), non-`Unit` return without `@ReadOnlyComposable`, " +
            "content slot without a default `{}`, missing `Modifier` parameter, and `@Composable` " +
            "invocations from non-Composable lambdas."

    /**
     * A fresh list is built on each call, holding the checks in the same order the description
     * names them.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        FindLowercaseComposableFunction,
        findComposableWithReturnValue,
        findComposableLambdaParamMissingDefault,
        findComposableMissingModifierParam,
        findComposableCallInNonComposableLambda,
    )
}
