/*
 * Bundles five sequencing finders into one composite recipe whose getRecipeList returns them in a
 * fixed order.
 */
package org.dorlerio.kotlin.coroutines

import org.dorlerio.Recipe

/**
 * Composite scan — every coroutine-sequencing shape worth highlighting for
 * human review.
 */
class FindCoroutineSequencingSmells {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find coroutine sequencing smells"

        override fun getDescription(): String =
            "Hand-rolled sequencing that would be cleaner with the canonical operators: `map { it.await() }` (use `awaitAll`), `forEach { it.join() }` (use `joinAll`), `async { }.await()` (use `withContext` or inline), nested `withContext`, `coroutineScope { launch { } }` with a single child."

        override fun getRecipeList(): List<Recipe> {
            // Editing this list changes which shapes the composite reports, and getDescription
            // names the same five shapes, so the two should be kept in step.
            return listOf(
                findMapAwait,
                findForEachJoin,
                findAsyncImmediatelyAwait,
                findWithContextInsideSameDispatcher,
                findCoroutineScopeBuilderWithSingleLaunch
            )
        }
    }
}
