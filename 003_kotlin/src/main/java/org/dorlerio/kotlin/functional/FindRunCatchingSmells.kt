package org.dorlerio.kotlin.functional

import org.dorlerio.Recipe

/**
 * The most common `runCatching { }` smells bundled together. Reports without rewriting.
 */
class FindRunCatchingSmells : Recipe() {

    override val displayName: String
        get() = "Find `runCatching { }` smells"

    override val description: String
        get() = "Search-only bundle covering the most common `runCatching { }` pitfalls: swallowing " +
                "`CancellationException`, collapsing failures into `null` via `.getOrNull()`, " +
                "discarding the `Result` in statement context, log-only handlers that drop the failure " +
                "on the floor, `.onSuccess { }` chains with no failure handler, and `.getOrThrow()` " +
                "patterns that turn the `Result` round-trip into pure ceremony."

    /**
     * Each entry reports independently, so one runCatching call can carry several markers, for
     * example one from cancellation and one from getOrNull.
     */
    override val recipeList: List<Recipe>
        get() = listOf(
            FindRunCatchingSwallowingCancellation,
            FindRunCatchingGetOrNullDiscardingError,
            FindRunCatchingWithoutHandling,
            FindRunCatchingForLogOnly,
            FindRunCatchingOnSuccessOnly,
            FindResultGetOrThrow
        )
}
