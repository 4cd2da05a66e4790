package org.dorlerio.kotlin.spring

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Detect `block()` calls on a Mono outside of `@Test` methods. `block()`
 * inside production reactive code defeats the point of using WebFlux; the
 * Kotlin idiom is to stay reactive (`awaitSingle()` from
 * `kotlinx-coroutines-reactor`), not bail out of the pipeline.
 */
object FindMonoFlatMapBlock {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `Mono.block()` calls in non-test code"
        override fun getDescription() =
            "Outside of `@Test` methods, `Mono.block()` is almost always a bug: it bridges reactive " +
                "code into a blocking call, defeating the purpose of WebFlux. In Kotlin, the bridge " +
                "should go the other direction — `awaitSingle()` from `kotlinx-coroutines-reactor`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { method ->
                            if (!MONO_BLOCK_MATCHER.matches(method)) return@visitMethodInvocation method
                            // Calls from test methods are skipped, matching the sibling block()
                            // recipe's rule and message.
                            if (isInsideTestMethod(cursor)) return@visitMethodInvocation method
                            SearchResult.found(method, "Mono.block in non-test — use awaitSingle()") ?: method
                        }
                    }
                }
            }
    }
}
