package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flag a `runCatching { … }.onSuccess { … }` chain where the resulting `Result` is otherwise
 * discarded — i.e. the chain sits in statement context. The success branch's side effect runs
 * but the failure path disappears silently.
 *
 * Idiomatic alternative is to add `.onFailure { … }` or to use `.fold(onSuccess, onFailure)` so
 * both branches are explicit.
 */
class FindRunCatchingOnSuccessOnly : Recipe() {

    override fun getDisplayName(): String =
        "Find `runCatching { }.onSuccess { … }` chains with no failure handler"

    override fun getDescription(): String =
        "`runCatching { }.onSuccess { … }` with nothing after it discards the failure side of " +
                "the `Result`. The success block runs only on success; the failure case vanishes " +
                "silently. Add a paired `.onFailure { }` for diagnostics, or `.fold(::onSuccess, ::onFailure)` " +
                "to make both cases explicit."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) return@visitMethodInvocation mi
                        if (!mi.isResultMember("onSuccess")) return@visitMethodInvocation mi
                        // The chain must be written inline; onSuccess on a Result held in a
                        // variable is not matched.
                        val inner = mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                        if (!inner.isKotlinTopLevel("runCatching")) return@visitMethodInvocation mi
                        // This check runs last, so only a chain whose value is dropped is flagged;
                        // an assigned or returned chain can still be inspected later.
                        if (!cursor.isStatementContext()) return@visitMethodInvocation mi
                        // On a null from found, the unchanged invocation is returned.
                        SearchResult.found(mi, "runCatching.onSuccess only — failures vanish; pair with onFailure { }") ?: mi
                    }
                }
            }
        }
}
