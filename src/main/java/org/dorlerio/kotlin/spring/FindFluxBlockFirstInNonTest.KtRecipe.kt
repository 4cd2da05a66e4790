/*
 * Marks method invocations accepted by `FLUX_BLOCK_MATCHER` unless `isInsideTestMethod` reports
 * that the current position is inside a test method. The guards run in order: existing marker,
 * then the matcher, then the test-method check. Only invocations that pass all three get a
 * search-result marker.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindFluxBlockFirstInNonTest {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Flux.blockFirst()` calls outside `@Test` methods"
        override fun getDescription(): String = "`Flux.blockFirst()` blocks the calling thread waiting for the first element of a Flux — fine in tests, a thread-pool hazard in production. Bridge with `awaitFirst()` / `awaitFirstOrNull()` from `kotlinx-coroutines-reactor` inside a `suspend fun`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (mi.hasSearchResult()) return@visitMethodInvocation mi
                            if (!FLUX_BLOCK_MATCHER.matches(mi)) return@visitMethodInvocation mi
                            // The visitor's cursor is the path to this invocation, and it is what
                            // `isInsideTestMethod` is given.
                            val cursor = this.cursor
                            if (isInsideTestMethod(cursor)) return@visitMethodInvocation mi
                            // If `found` returns null, the invocation is returned unchanged.
                            SearchResult.found(mi, "Flux.blockFirst in non-test — use awaitFirst()") ?: mi
                        }
                    }
                }
            }
    }
}
