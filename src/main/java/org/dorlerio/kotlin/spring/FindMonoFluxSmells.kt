/*
 * Groups nine recipes under one display name and description. It builds no visitor of its own, and
 * getRecipeList returns those nine entries in a fixed order.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe

/**
 * Composite recipe aggregating the Mono/Flux smell recipes.
 */
object FindMonoFluxSmells {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find Mono/Flux ergonomic smells"
        override fun getDescription() =
            "Reactive-pipeline shapes that read more naturally a different way: " +
                "`flatMap { Mono.just(...) }` → `map`, `block()` / `blockFirst()` / `blockLast()` " +
                "outside `@Test` methods, single-argument `Flux.subscribe` (missing error " +
                "consumer), raw `throw` inside operator lambdas (use `Mono.error`), " +
                "`Mono.zip` (verify independent operands), and `Flux.fromIterable(listOf(...))` " +
                "(use `Flux.just`)."

        /**
         * Each call returns a new list over the nine values named here. getDescription is separate
         * text, so adding or removing an entry does not change it.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findMonoFlatMapReturningMonoJust,
            findFluxFlatMapReturningFluxJust,
            findMonoBlockInNonTest,
            findFluxBlockFirstInNonTest,
            findFluxBlockLastInNonTest,
            findFluxSubscribeWithoutOnError,
            findMonoErrorInsteadOfThrow,
            findMonoZipWithoutAllOperands,
            findFluxFromIterableWithList
        )
    }
}
