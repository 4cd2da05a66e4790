/*
 * Flags each constructor call whose allocated type's fully qualified name equals
 * kotlinx.coroutines.test.TestCoroutineDispatcher by attaching a search-result marker to that
 * expression. The visitor hooks only new-class nodes, so uses of the type outside constructor-call
 * nodes are not inspected. The recipe only marks code and does not rewrite it.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindTestCoroutineDispatcherUsage {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `TestCoroutineDispatcher` allocations"

        override fun getDescription(): String =
            "`TestCoroutineDispatcher` was deprecated alongside `runBlockingTest`. The " +
                    "replacements are `StandardTestDispatcher` (queues all coroutines to a " +
                    "scheduler) and `UnconfinedTestDispatcher` (runs them eagerly on the current " +
                    "thread) — pick based on whether the test wants explicit advancement of " +
                    "virtual time."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
            return buildImperativeVisitor {
                edit {
                    kotlin {
                        visitNewClass {
                            // typeFqn() is compared by exact string equality, so a dispatcher with
                            // any other fully qualified name passes through unchanged.
                            if (it.typeFqn() != "kotlinx.coroutines.test.TestCoroutineDispatcher") return@visitNewClass it
                            // The elvis fallback keeps the original node when found yields null,
                            // so the callback always returns a non-null tree.
                            SearchResult.found(it, "TestCoroutineDispatcher — deprecated; use StandardTestDispatcher") ?: it
                        }
                    }
                }
            }
        }
    }
}
