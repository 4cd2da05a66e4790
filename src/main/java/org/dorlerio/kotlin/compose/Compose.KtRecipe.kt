package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

/**
 * Composite entry point for the whole Compose family, with no visitor of its own: every match
 * comes from the sub-aggregates it lists, the search bundles and the `ImproveKotlinCompose`
 * autofix bundle.
 */
class `Compose$KtRecipe` : Recipe() {

    /**
     * The name and description speak for the whole family, so an entry added to or removed from
     * the recipe list below should be reflected in the description too.
     */
    override fun getDisplayName(): String = "Find Jetpack Compose smells"

    /**
     * Built by plain concatenation, so each fragment needs its trailing space before the closing
     * quote.
     */
    override fun getDescription(): String = "Search-heavy Compose recipe family covering stability " +
        "(unstable parameter and class shapes, `@Stable`/`@Immutable` contracts), `Modifier` " +
        "allocations, ordering and shorthands, layout hierarchy and lazy-list keys, state reads " +
        "and `remember` keys, effect handlers, navigation and coroutine misuse, API design " +
        "conventions, ViewModel wiring, lifecycle-naive flow collection, hardcoded colors, " +
        "single-child wrappers, and the snapshot-aware state container rewrites of " +
        "`ImproveKotlinCompose`."

    /**
     * The sub-aggregates run in this list's order, each running its own children in turn.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        FindComposeStabilityIssues,
        FindComposeModifierIssues,
        FindComposeLayoutIssues,
        FindComposeStateReadIssues,
        FindComposeRememberIssues,
        FindComposeEffectIssues,
        FindComposeNavigationIssues,
        FindComposeApiDesignIssues,
        FindComposeViewModelIssues,
        findModifierOrderingSmells,
        findModifierShorthands,
        FindStateAndRememberSmells,
        findSideEffectSmells,
        FindRecompositionSmells,
        findLifecycleAwareFlowSmells,
        findComposableConventionSmells,
        FindHardcodedDesignTokens,
        FindUnnecessaryComposeWrappers,
        ImproveKotlinCompose,
    )
}
