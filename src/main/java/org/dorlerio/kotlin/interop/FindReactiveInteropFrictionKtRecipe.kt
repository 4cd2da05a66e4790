package org.dorlerio.kotlin.interop

import org.dorlerio.Recipe

/**
 * Aggregator for the reactive-streams interop scanners: RxJava `Observable` returns and Reactor
 * `Mono`/`Flux` returns in Kotlin code.
 */
class `FindReactiveInteropFriction$KtRecipe` : Recipe() {
    override fun getDisplayName(): String =
        "Find reactive-framework return types in Kotlin"

    override fun getDescription(): String =
        "RxJava's `Observable`/`Flowable`/`Single`/`Maybe`/`Completable` and Reactor's `Mono`/`Flux` predate Kotlin coroutines. Each match is a candidate for migration to `suspend fun` (single-shot) or `Flow<T>` (stream); the corresponding `kotlinx-coroutines-rx*`/`-reactor` adapters cover the boundary to downstream Java callers."

    /**
     * Running this recipe runs both scanners in this order; each marks its own matches
     * independently.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findRxObservableInKotlin,
        findReactorPublisherInKotlin,
    )
}
