/*
 * Marks each constructor call whose type is exactly ReentrantLock or ReentrantReadWriteLock from
 * java.util.concurrent.locks with a search result, and leaves all other code untouched. The
 * recipe's visitor handles only new-class expressions in Kotlin sources. Each node it visits comes
 * back either unchanged or as the node returned by SearchResult.found.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find `ReentrantLock()` or `ReentrantReadWriteLock()` allocations.
 *
 * Each allocation indicates a manually managed critical section. In coroutine
 * code, the usual replacement is [kotlinx.coroutines.sync.Mutex], which is
 * cooperative and compatible with cancellation.
 */
class FindReentrantLockAllocations {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `ReentrantLock()` / `ReentrantReadWriteLock()` allocations"

        override fun getDescription(): String =
            "Each `ReentrantLock` allocation is a manual concurrency primitive. Flag for review — " +
                "in coroutine code, `Mutex` is usually the cooperative-cancellation-friendly replacement."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        val fq = fqn(nc.type) ?: return@visitNewClass nc
                        // Names are compared exactly, so a subclass of either lock is not flagged.
                        if (fq != "java.util.concurrent.locks.ReentrantLock" &&
                            fq != "java.util.concurrent.locks.ReentrantReadWriteLock") {
                            return@visitNewClass nc
                        }
                        // If found returns null, the original node is kept.
                        SearchResult.found(nc, "java.util.concurrent lock — consider coroutine Mutex")
                            ?: nc
                    }
                }
            }
        }
    }
}
