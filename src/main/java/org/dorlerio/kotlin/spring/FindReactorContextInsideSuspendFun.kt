/*
 * Flags `Mono.deferContextual` calls made inside a `suspend` function by attaching a search marker
 * to the call. Each method invocation passes three guards in turn, and only calls that pass all
 * three are marked.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `Mono.deferContextual { }` inside a `suspend fun`. Reactor's context is
 * carried through a reactive subscriber — inside a coroutine, that
 * subscriber isn't the active call. Use `coroutineContext` (or
 * `kotlinx.coroutines.reactor.ReactorContext`) instead.
 */
class FindReactorContextInsideSuspendFun {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Mono.deferContextual { ... }` inside `suspend fun`"

        override fun getDescription(): String =
            "Reactor's `deferContextual` reads context from a reactive Subscriber. " +
                    "Inside a `suspend fun`, that subscriber isn't the active continuation — context propagation should go through " +
                    "`kotlin.coroutines.coroutineContext` or `kotlinx.coroutines.reactor.ReactorContext` instead. Flag for review."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        // The call-shape check comes first, so the walk up the enclosing tree
                        // below runs only for matching calls.
                        if (!mi.isMonoDeferContextual()) return@visitMethodInvocation mi
                        // The cursor locates the function containing this call; outside a
                        // `suspend` function the call is left as is.
                        if (!cursor.isInsideSuspendFunction()) return@visitMethodInvocation mi

                        SearchResult.found(mi, "Mono.deferContextual inside suspend fun — use coroutineContext") ?: mi
                    }
                }
            }
        }
    }
}
