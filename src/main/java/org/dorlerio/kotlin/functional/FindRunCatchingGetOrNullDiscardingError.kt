/*
 * Marks each `runCatching { … }.getOrNull()` chain with a search result and never rewrites code.
 * For every method invocation in Kotlin sources, the visitor skips calls that are already marked.
 * It then requires the outer call to be `getOrNull` on a Result, and its receiver to be a direct
 * top-level `runCatching` call.
 */
package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flag `runCatching { … }.getOrNull()`. The recipe makes the failure-collapse to `null` explicit
 * and points to the more diagnostic alternatives (`onFailure`, `getOrElse`).
 */
class FindRunCatchingGetOrNullDiscardingError : Recipe() {

    override fun getDisplayName(): String =
        "Find `runCatching { }.getOrNull()` chains"

    override fun getDescription(): String =
        "`runCatching { … }.getOrNull()` silently swallows every failure and replaces it with " +
                "`null`. The shape is fine for fire-and-forget side effects, but for value-producing " +
                "calls you usually want at least an `onFailure { }` hook for diagnostics, or " +
                "`.getOrElse { default }` so the failure is observable."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        if (!mi.isResultMember("getOrNull")) return@visitMethodInvocation mi
                        // The receiver must itself be a call. So `val r = runCatching { f() };
                        // r.getOrNull()` goes through a variable and is not flagged.
                        val inner = mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                        if (!inner.isKotlinTopLevel("runCatching")) return@visitMethodInvocation mi
                        // If `found` yields null, the elvis returns the original invocation, so
                        // the tree is never replaced by null.
                        SearchResult.found(mi, "runCatching.getOrNull — failures are swallowed; add onFailure { } or getOrElse { }") ?: mi
                    }
                }
            }
        }
}
