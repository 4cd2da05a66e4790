/*
 * A composite recipe with no visitor of its own: it bundles nine concurrency searches and exposes
 * them through its recipe list.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.Recipe

class FindConcurrencySurface : Recipe() {
    override fun getDisplayName(): String =
        "Find concurrency primitives"

    /**
     * The description lists the covered primitives by hand, so it must be kept in step with the
     * entries below.
     */
    override fun getDescription(): String =
        "Raw threads, executor-service factories, JUC locks, atomic " +
            "primitives, futures, synchronized blocks, `@Volatile` fields, " +
            "`ThreadLocal` allocations, and JUC coordination primitives " +
            "(`Semaphore`, `CountDownLatch`, `CyclicBarrier`). Each match " +
            "is a position to inspect for cancellation semantics, " +
            "happens-before edges, and pool lifecycle."

    /**
     * Each entry adds its own markers and this recipe adds none, so what gets reported depends
     * wholly on this list.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findThreadConstructors,
        findExecutorServiceFactories,
        findReentrantLockAllocations,
        FindAtomicAllocations,
        findFutureAllocations,
        findSynchronizedBlocks,
        findVolatileFields,
        findThreadLocalAllocations,
        findSemaphoreOrLatchAllocations,
    )
}
