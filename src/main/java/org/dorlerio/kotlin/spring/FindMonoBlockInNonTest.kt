/*
 * Reports method invocations that MONO_BLOCK_MATCHER accepts, unless isInsideTestMethod places
 * them inside a test method. Each reported call is replaced with the result of SearchResult.found
 * and a message pointing to awaitSingle(). Every check that fails returns the invocation
 * unchanged, so no other node is altered.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Detect `Mono.block()` calls outside `@Test` methods. `block()` on a Mono
 * inside an HTTP handler ties up the Netty event-loop thread until the Mono
 * resolves — a footgun if unintended.
 */
object FindMonoBlockInNonTest {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `Mono.block()` calls outside `@Test` methods"
        override fun getDescription() =
            "`Mono.block()` parks the calling thread until the upstream Mono completes, " +
                "which is fine in a test but a footgun in production code. " +
                "On Netty's small event-loop pool, one `block()` can stall " +
                "every concurrent request. Bridge with `awaitSingle()` from " +
                "`kotlinx-coroutines-reactor` inside a `suspend fun` instead."

        /**
         * A new visitor is built on each call, and the handler registered inside kotlin { } is its
         * only hook.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // An invocation whose hasSearchResult is already true is returned first,
                        // so a repeat pass does not wrap it a second time.
                        visitMethodInvocation { method ->
                            if (method.hasSearchResult()) return@visitMethodInvocation method
                            if (!MONO_BLOCK_MATCHER.matches(method)) return@visitMethodInvocation method
                            // The test check walks the cursor, the path from this node up through
                            // its ancestors, so it runs only for calls the matcher has already
                            // accepted.
                            if (isInsideTestMethod(cursor)) return@visitMethodInvocation method
                            // found can yield null, and returning method in that case keeps the
                            // handler's result non-null.
                            SearchResult.found(method, "Mono.block in non-test — use awaitSingle()") ?: method
                        }
                    }
                }
            }
    }
}
