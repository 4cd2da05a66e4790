package org.dorlerio.kotlin.coroutines

import org.dorlerio.Recipe

/**
 * Composite antipattern finder for `kotlinx.coroutines.flow.Flow` usage. Aggregates every
 * Flow-specific check into one searchable pass; each underlying detector is a constituent
 * recipe and can also be run on its own.
 */
class `FindFlowAntiPatterns$KtRecipe` : Recipe() {

    /**
     * Display name and description are what users see when they search for this composite recipe.
     */
    override fun getDisplayName(): String = "Find Flow operator antipatterns"

    override fun getDescription(): String =
        "Flow chains where operator order, sharing configuration, or terminal placement " +
        "undermines the intended behavior — collapsible `map.map` / `filter.filter`, " +
        "`flowOn` past a terminal, `stateIn`/`shareIn` without an explicit timeout, " +
        "`Flow.collect` inside `@Composable`, etc."

    /**
     * Each entry runs as a separate recipe over the same source, so one call can be marked by
     * several of them, for example an outer `map` that is also flagged elsewhere.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findFlowMapMapChain,
        findFlowFilterFilterChain,
        findFlowOnAfterTerminal,
        findStateInWithoutTimeout,
        findShareInWithoutTimeout,
        findFlowCollectInsideCompose,
        findDebounceBeforeDistinctUntilChanged,
        findFlowOfWithVararg,
        findCallbackFlowWithoutAwaitClose
    )
}
