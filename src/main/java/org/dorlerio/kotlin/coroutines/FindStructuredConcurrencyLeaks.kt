package org.dorlerio.kotlin.coroutines

import org.dorlerio.Recipe

/**
 * Pure parser composite — markers only.
 *
 * Walks for coroutine builders that escape the structured-concurrency tree:
 * a job launched on `GlobalScope`, a raw `Job()` or `CoroutineScope(...)`
 * allocation, or a `suspendCoroutine` call that ignores cancellation.
 */
class FindStructuredConcurrencyLeaks {
    /**
     * Composite recipe with no visitor of its own; each child recipe adds its own SearchResult
     * markers.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find structured-concurrency leaks"
        override fun getDescription(): String =
            "Coroutine builders that escape the structured-concurrency tree: `GlobalScope` builders, raw `Job()` / `CoroutineScope(...)` allocations, and `suspendCoroutine` calls that ignore cancellation. Each match is a `SearchResult` for review."

        /**
         * Order has no effect on matching because every child only marks and none edits the tree,
         * so one leak can carry markers from several children.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                findGlobalScopeLaunch,
                findGlobalScopeAsync,
                findGlobalScopeProduce,
                findGlobalScopeActor,
                findJobAsContext,
                findBareCoroutineScopeCtor,
                findSuspendCoroutineWithoutCancellation,
            )
    }
}
