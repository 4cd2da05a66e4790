package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe

/**
 * **Where it lives.** Controllers and clients that work today with `Mono`/`Flux` chaining but
 * read more naturally as suspending Kotlin: `Mono<T>` returns from mapping methods (could be
 * `suspend fun foo(): T`) and `bodyToMono(X::class.java)` patterns (`awaitBody<X>()`).
 */
class FindSpringCoroutineCandidates : Recipe() {
    override fun getDisplayName(): String = "Find Spring coroutine-migration candidates"
    override fun getDescription(): String =
        "Controllers and clients that work today with `Mono`/`Flux` chaining but read more " +
                "naturally as suspending Kotlin: `Mono<T>` returns from mapping methods " +
                "(could be `suspend fun foo(): T`) and `bodyToMono(X::class.java)` patterns " +
                "(`awaitBody<X>()`)."

    /**
     * Both sub-recipes only find candidates and report them. No `Mono` return and no `bodyToMono`
     * call is rewritten by this composite itself.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findCoroutineControllerCandidate,
        findWebClientWithoutAwait
    )
}
