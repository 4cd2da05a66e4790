package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Project Reactor's `Mono`/`Flux` are the Spring-WebFlux reactive types. Within Kotlin, the canonical
 * shape is a `suspend fun` (for `Mono`) or `Flow<T>` (for `Flux`). The `kotlinx-coroutines-reactor`
 * adapters cover the boundary to the Java-side Reactor APIs, but new Kotlin code doesn't need to
 * expose them.
 */
class `FindReactorPublisherInKotlin$KtRecipe` : Recipe() {
    override fun getDisplayName(): String =
        "Find Reactor `Mono`/`Flux` returns in Kotlin"

    override fun getDescription(): String =
        "Project Reactor's `Mono<T>`/`Flux<T>` are the Spring-WebFlux reactive types. Inside Kotlin code the canonical shape is `suspend fun` (for `Mono`) and `Flow<T>` (for `Flux`); `kotlinx-coroutines-reactor` provides the boundary adapters for downstream Reactor APIs."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodDeclaration { md ->
                    if (md.isConstructor) return@visitMethodDeclaration md
                    // An unresolved return type yields no name and the declaration is skipped.
                    val fq = fqn(md.returnTypeExpression?.type) ?: return@visitMethodDeclaration md
                    // Both fully qualified names must match exactly; any other return type,
                    // including other Reactor publishers, is skipped.
                    if (fq != "reactor.core.publisher.Mono" && fq != "reactor.core.publisher.Flux") return@visitMethodDeclaration md
                    // The matched name is interpolated into the message, so the marker says
                    // whether it was Mono or Flux.
                    md.withName(SearchResult.found(md.name, "$fq return — consider suspend fun / Flow") ?: md.name)
                }
            }
        }
    }
}
