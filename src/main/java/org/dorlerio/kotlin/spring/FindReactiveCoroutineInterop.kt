/*
 * Groups three checks for Reactor and coroutine bridges into one recipe, so they are selected and
 * run together under a single name and description, with no visitor of its own.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe

class FindReactiveCoroutineInterop {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find reactive / coroutine interop hazards"

        override fun getDescription(): String =
            "Bridges between Reactor and coroutines that usually point at a missed opportunity: " +
                    "`WebClient.bodyToMono(...).block()` (use `awaitBody<T>()`), `Mono.deferContextual { }` inside a `suspend fun` " +
                    "(context propagation goes through `coroutineContext`), and `awaitSingle()` patterns worth a review."

        /**
         * Returns the three member recipes that make up this composite.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findWebClientBlockOnResponse,
            findReactorContextInsideSuspendFun,
            findMonoAwaitSingle,
        )
    }
}
