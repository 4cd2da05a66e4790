/*
 * Marks blocking calls on reactive types. Each method invocation in Kotlin sources is tested
 * against three matchers, and any match tags the whole invocation with a SearchResult while
 * leaving the source text as it is.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindWebFluxBlocking {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `Mono.block` / `Flux.blockFirst` / `Flux.blockLast` calls"

        override fun getDescription(): String =
            "Calling `block()` on a reactive pipeline parks the calling thread until the upstream completes, which is exactly what the reactive runtime is built to avoid. On Netty's small event-loop pool, a single `block()` can stall every concurrent request the server is processing."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi: J.MethodInvocation ->
                        val matches = MONO_BLOCK_MATCHER.matches(mi) ||
                            FLUX_BLOCK_MATCHER.matches(mi) ||
                            FLUX_BLOCK_LAST_MATCHER.matches(mi)
                        // Unlike a name-only marker, the search result covers the entire call; if
                        // found yields null, the original invocation is kept.
                        if (matches) SearchResult.found(mi, "reactive block() — stalls the event loop") ?: mi else mi
                    }
                }
            }
        }
    }
}
