/*
 * Marks invocations accepted by `FLUX_BLOCK_LAST_MATCHER` that `isInsideTestMethod` does not place
 * inside a test method. Each invocation passes through three guards in sequence: an existing
 * marker, the matcher, and the test-method check. Any failing guard returns it unchanged, and
 * those passing all three receive a search-result marker.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindFluxBlockLastInNonTest {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Flux.blockLast()` calls outside `@Test` methods"
        override fun getDescription(): String = "`Flux.blockLast()` drains the entire Flux on the calling thread to return the final element. In production code, that's almost never the intent — surface the elements through `asFlow().collect { }` or call from a coroutine with `awaitLast()`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (mi.hasSearchResult()) return@visitMethodInvocation mi
                            if (!FLUX_BLOCK_LAST_MATCHER.matches(mi)) return@visitMethodInvocation mi
                            // The test check depends on the visitor's cursor at this invocation,
                            // not on the invocation node alone.
                            val cursor = this.cursor
                            if (isInsideTestMethod(cursor)) return@visitMethodInvocation mi
                            // The original invocation is kept when `found` yields null.
                            SearchResult.found(mi, "Flux.blockLast in non-test — use awaitLast()") ?: mi
                        }
                    }
                }
            }
    }
}
