/*
 * Stateless composite that bundles ten stability-related checks; each method returns either
 * constant text or the fixed list below.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

/**
 * Composite of validators over stability inference and recomposition
 * predictability.
 */
class `FindComposeStabilityIssues$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find Compose stability issues"
    override fun getDescription() =
        "Surface declarations where Compose's stability inferrer will refuse to mark a parameter, " +
            "property, or class as stable: `MutableList`/`MutableMap`/`MutableSet` parameters, " +
            "read-only `List` parameters, `@Stable`/`@Immutable` annotations applied to classes " +
            "with `var` fields, and `data class` declarations holding `List<T>` properties."
    /**
     * The first six entries cover the description's topics: collection parameters, annotations on
     * var-holding classes and data classes with List properties. The last four cover lambdas,
     * arrays, Flow and Context parameters; they are listed here but not described.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findMutableCollectionAsComposableParam,
        FindListAsComposableParam,
        FindStableAnnotationOnMutableClass,
        findImmutableAnnotationOnMutableClass,
        FindStableAnnotationOnClassWithMutableCollection,
        findDataClassWithListProperty,
        findLambdaAsComposableParamWithoutNoinline,
        FindArrayParameterOnComposable,
        FindFlowParameterOnComposable,
        FindContextParameterOnComposable,
    )
}
