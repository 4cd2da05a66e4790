/*
 * Flags `block()` calls made directly on the result of `bodyToMono` or `bodyToFlux` from a
 * WebClient type. For each method invocation, MONO_BLOCK_MATCHER must accept it first. Its select
 * must then be an invocation with one of those two names whose declaring type mentions WebClient.
 * Only after all of these checks pass is the outer invocation wrapped in a search-result marker.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Detects `webClient.X(...).bodyToMono(Foo::class.java).block()` chains.
 * Defeats the reactive request — turns a non-blocking HTTP call into a
 * synchronous one that ties up the calling thread for the duration of the
 * round-trip. In suspend functions, prefer `awaitBody<Foo>()`.
 */
@Suppress("unused")
class FindWebClientBlockOnResponse {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `webClient...bodyToMono(X::class).block()` chains"
        override fun getDescription(): String =
            "Chaining `block()` onto a `WebClient.bodyToMono(...)` call defeats the reactive request " +
            "entirely — the calling thread blocks for the HTTP round-trip, throwing away every " +
            "concurrency benefit of WebClient. In a `suspend fun`, `awaitBody<X>()` produces the " +
            "same value without blocking the event loop."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        if (!MONO_BLOCK_MATCHER.matches(mi)) return@visitMethodInvocation mi
                        // The check looks one step back in the chain: a `block()` whose receiver
                        // is a variable or field rather than a call is skipped.
                        val receiver = mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                        // Both names are accepted, so a `bodyToFlux(...)` receiver is flagged the
                        // same way as `bodyToMono(...)`.
                        if (receiver.simpleName != "bodyToMono" && receiver.simpleName != "bodyToFlux")
                            return@visitMethodInvocation mi
                        // Without resolved type information, methodType or its declaring type is
                        // null and the invocation is left alone.
                        val declaringType = receiver.methodType?.declaringType
                            ?.fullyQualifiedName ?: return@visitMethodInvocation mi
                        // This is a substring test on the fully qualified name, so any declaring
                        // type whose name contains WebClient passes.
                        if ("WebClient" !in declaringType) return@visitMethodInvocation mi

                        SearchResult.found(mi, "WebClient.bodyToMono(...).block() — use awaitBody<T>()")
                            ?: mi
                    }
                }
            }
        }
    }
}
