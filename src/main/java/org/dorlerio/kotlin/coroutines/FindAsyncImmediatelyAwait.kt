/*
 * Marks each Kotlin method invocation that the await matcher accepts and whose receiver is another
 * invocation passing isAsync(), the shape async { fetch(a) }.await(). Every other invocation is
 * returned untouched, so the recipe only adds markers and never rewrites code.
 */
package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `async` immediately awaited (sequential waste).
 *
 *     async { fetch(a) }.await()
 *
 * On its own, `async(...).await()` is structurally identical to
 * `withContext(ctx) { ... }` plus an extra `Deferred` allocation.
 */
class FindAsyncImmediatelyAwait {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `async { ... }.await()` patterns"

        override fun getDescription(): String =
            "`async { … }.await()` on its own is structurally identical to `withContext { … }` plus an extra `Deferred` allocation. Use `withContext(ctx) { … }` (or just inline the body) — `async` is for concurrency, not sequencing."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
            return buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!DEFERRED_AWAIT_MATCHER.matches(mi)) return@visitMethodInvocation mi
                            // Only a direct call receiver counts: for deferred.await() the select
                            // is an identifier, not an invocation, so a stored Deferred is never
                            // flagged.
                            val receiver = (mi.select as? J.MethodInvocation) ?: return@visitMethodInvocation mi
                            if (!receiver.isAsync()) return@visitMethodInvocation mi
                            // If found yields null, the unmarked invocation is returned instead.
                            SearchResult.found(mi, "async { }.await() — prefer withContext { }") ?: mi
                        }
                    }
                }
            }
        }
    }
}
