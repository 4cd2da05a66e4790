/*
 * Groups six search-only `runCatching` checks into one recipe that has no visitor of its own.
 * Running it runs each listed recipe in turn.
 */
package org.dorlerio.kotlin.functional

import org.dorlerio.Recipe

/**
 * The most common `runCatching { }` smells bundled together. Reports without rewriting.
 */
class FindRunCatchingSmells : Recipe() {

    override fun getDisplayName(): String =
        "Find `runCatching { }` smells"

    override fun getDescription(): String =
        "Search-only bundle covering the most common `runCatching { }` pitfalls: swallowing " +
                "`CancellationException`, collapsing failures into `null` via `.getOrNull()`, " +
                "discarding the `Result` in statement context, log-only handlers that drop the failure " +
                "on the floor, `.onSuccess { }` chains with no failure handler, and `.getOrThrow()` " +
                "patterns that turn the `Result` round-trip into pure ceremony."

    /**
     * The description above names the six pitfalls in the same order as this list. Adding or
     * removing a check means editing both.
     */
    override fun getRecipeList(): List<Recipe> =
        listOf(
            findRunCatchingSwallowingCancellation,
            findRunCatchingGetOrNullDiscardingError,
            findRunCatchingWithoutHandling,
            findRunCatchingForLogOnly,
            findRunCatchingOnSuccessOnly,
            findResultGetOrThrow
        )
}
