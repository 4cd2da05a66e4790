/*
 * Marks each distinctUntilChanged invocation called directly on a debounce invocation, such as
 * flow.debounce(100).distinctUntilChanged(). The visitor tests the outer call first and only then
 * its receiver. Every non-matching invocation is returned unchanged, so the recipe annotates code
 * without rewriting it.
 */
package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `debounce(...).distinctUntilChanged()` — usually the wrong order.
 *
 *     flow.debounce(100).distinctUntilChanged()
 *
 * `debounce` already drops intermediate values; adding `distinctUntilChanged`
 * after it is redundant if the upstream is already deduped — and reverses
 * the operator order if the intent was *dedupe-then-debounce*.
 */
class FindDebounceBeforeDistinctUntilChanged {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `debounce(...).distinctUntilChanged()` patterns"

        override fun getDescription(): String =
            "`debounce` already drops intermediate values within the window; adding `distinctUntilChanged` after it is redundant if the upstream is already deduped. Verify whether `distinctUntilChanged` belongs before `debounce`, where it can prevent re-firing the debounce window for repeated values."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
            return buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!mi.isFlowDistinctUntilChanged()) return@visitMethodInvocation mi
                            // The receiver must itself be an invocation. For a chain split through
                            // a variable, as in val d = flow.debounce(100);
                            // d.distinctUntilChanged(), the select is an identifier and nothing is
                            // flagged. An operator in between, as in debounce(100).map { it
                            // }.distinctUntilChanged(), also leaves the call unflagged.
                            val receiver = (mi.select as? J.MethodInvocation) ?: return@visitMethodInvocation mi
                            if (!receiver.isFlowDebounce()) return@visitMethodInvocation mi
                            // A null from found falls back to the unmarked invocation.
                            SearchResult.found(mi, "debounce.distinctUntilChanged — verify operator order") ?: mi
                        }
                    }
                }
            }
        }
    }
}
