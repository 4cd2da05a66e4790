package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags non-suspending request-mapped methods returning `Mono<T>` that could
 * be `suspend fun`.
 *
 * Spring WebFlux accepts `suspend fun foo(): T` and bridges it for you.
 *
 * ```
 * @GetMapping("/u/{id}")
 * fun find(@PathVariable id: Long): Mono<User> = coroutineScope.async { service.find(id) }.asMono()
 *                                                                ↓
 * // @FOUND — Mono<T> return — consider suspend fun
 * @GetMapping("/u/{id}")
 * fun find(@PathVariable id: Long): Mono<User> = coroutineScope.async { service.find(id) }.asMono()
 * ```
 */
class FindCoroutineControllerCandidate : Recipe() {

    override fun getDisplayName(): String = "Find `@GetMapping`/`@PostMapping`/... methods returning `Mono<T>`"

    override fun getDescription(): String =
        "A controller method returning `Mono<T>` is a candidate for `suspend fun foo(): T`. The suspending form reads as plain Kotlin, integrates with structured concurrency, and Spring WebFlux handles the bridge automatically."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodDeclaration { md ->
                    if (!md.hasMappingAnnotation()) return@visitMethodDeclaration md
                    // A `suspend fun` returning `Mono` is already suspending, so it is skipped to
                    // avoid suggesting what is already in place.
                    if (md.isSuspend()) return@visitMethodDeclaration md
                    // Only `Mono` is matched; `Flux` and other publisher types are not reported.
                    if (!md.returnsType("reactor.core.publisher.Mono")) return@visitMethodDeclaration md
                    md.withName(SearchResult.found(md.name, "Mono<T> return \u2014 consider suspend fun") ?: md.name)
                }
            }
        }
    }
}
