package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flag `mono.awaitSingle()` calls for review. Inside a Flux/Flow `collect`
 * lambda the calling code is reactive in two different ways at once.
 */
object FindMonoAwaitSingle {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `mono.awaitSingle()` calls inside Flux/Flow collectors"
        override fun getDescription() =
            "`awaitSingle()` is the right bridge from a single-value `Mono` into a coroutine. " +
                "Inside a `Flux.collect` / `Flow.collect` over many elements, however, the pattern " +
                "often signals that the surrounding code is mixing two stream models — flag for review."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { method ->
                            if (method.hasSearchResult()) return@visitMethodInvocation method
                            if (method.simpleName != "awaitSingle") return@visitMethodInvocation method
                            // An invocation named awaitSingle is flagged, whatever its receiver, only
                            // inside a lambda passed to a `collect` call. The `?: method` fallback keeps
                            // the visitor returning a non-null tree.
                            if (generateSequence(cursor) { it.parent }.none {
                                    it.value is J.Lambda && (it.parentTreeCursor.value as? J.MethodInvocation)?.simpleName == "collect"
                                }) return@visitMethodInvocation method
                            SearchResult.found(method, "awaitSingle inside collect — verify stream model") ?: method
                        }
                    }
                }
            }
    }
}
