/*
 * Marks constructor calls that create CompletableFuture or FutureTask instances. The visitor
 * resolves each new-class expression's type to a fully qualified name with fqn and compares it
 * against the two names. It then tags a match with a SearchResult whose text includes that name.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindFutureAllocations {

    class KtRecipe : Recipe() {

        override fun getDisplayName(): String = "Find `CompletableFuture` / `FutureTask` allocations"

        override fun getDescription(): String =
            "`CompletableFuture` (and `FutureTask`) interleave with their own thread pool; from Kotlin, `Deferred`/" +
                    "`async` integrates with structured concurrency. Each allocation is a candidate to migrate or at " +
                    "minimum to review for cancellation handling."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitNewClass { nc ->
                            val fq = fqn(nc.type) ?: return@visitNewClass nc
                            // The comparison is on exact strings, so a subclass such as a custom
                            // CompletableFuture subtype is not flagged.
                            if (fq != "java.util.concurrent.CompletableFuture" && fq != "java.util.concurrent.FutureTask") return@visitNewClass nc
                            // The message embeds the matched name. For example, new
                            // FutureTask(...) is tagged "java.util.concurrent.FutureTask —
                            // consider coroutine Deferred".
                            SearchResult.found(nc, "$fq — consider coroutine Deferred") ?: nc
                        }
                    }
                }
            }
    }
}
