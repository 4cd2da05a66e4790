/*
 * Marks each constructor call of exactly Semaphore, CountDownLatch or CyclicBarrier from
 * java.util.concurrent with a search result whose message names the matched type. Only new-class
 * expressions in Kotlin sources are visited. Each one is either returned unchanged or replaced by
 * the marked node.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find allocations of Java concurrency-coordination primitives: `Semaphore`,
 * `CountDownLatch`, `CyclicBarrier`.
 *
 * These indicate hand-rolled completion signaling or barrier logic. In coroutine
 * code, [kotlinx.coroutines.sync.Semaphore] and
 * [kotlinx.coroutines.CompletableDeferred] are the cooperative equivalents.
 */
class FindSemaphoreOrLatchAllocations {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Semaphore` / `CountDownLatch` / `CyclicBarrier` allocations"

        override fun getDescription(): String =
            "Classic JUC coordination primitives indicate hand-rolled concurrency. In coroutine " +
                "code, `kotlinx.coroutines.sync.Semaphore` and `CompletableDeferred` are the " +
                "cooperative equivalents. Flag the call site for review."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        val fq = fqn(nc.type) ?: return@visitNewClass nc
                        // Because the comparison is an exact string match, subclasses of these
                        // types are not matched.
                        if (fq != "java.util.concurrent.Semaphore" &&
                            fq != "java.util.concurrent.CountDownLatch" &&
                            fq != "java.util.concurrent.CyclicBarrier") {
                            return@visitNewClass nc
                        }
                        // The message embeds the full name, for example
                        // "java.util.concurrent.CountDownLatch — JUC coordination primitive", and
                        // a null from found keeps the original node.
                        SearchResult.found(nc, "$fq — JUC coordination primitive") ?: nc
                    }
                }
            }
        }
    }
}
