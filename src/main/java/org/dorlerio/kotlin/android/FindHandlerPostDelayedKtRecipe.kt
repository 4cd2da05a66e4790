package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Detects `Handler.postDelayed(runnable, millis)` calls. When the activity
 * dies while the runnable is still scheduled, the runnable later runs with
 * a stale view reference.
 *
 * The replacement is `lifecycleScope.launch { delay(...); … }`, cancelled
 * automatically on lifecycle teardown. The recipe emits a `SearchResult` to
 * make every site visible without auto-rewriting.
 */
class `FindHandlerPostDelayed$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `Handler.postDelayed(...)` calls"
    override fun getDescription(): String =
        "`Handler.postDelayed(runnable, ms)` schedules main-thread work " +
            "without a story for cancellation — the canonical bug is the " +
            "activity dying while the runnable is still scheduled, then " +
            "running with a stale view reference. Use " +
            "`lifecycleScope.launch { delay(ms); … }` instead: cancellation " +
            "is automatic on lifecycle teardown."

    /**
     * Every invocation that any matcher in HANDLER_POST_DELAYED_MATCHERS accepts is marked
     * whatever its delay value; nothing is rewritten.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        kotlin {
            visitMethodInvocation { mi ->
                if (HANDLER_POST_DELAYED_MATCHERS.any { it.matches(mi) }) {
                    // Falls back to the unmarked invocation when SearchResult.found returns null,
                    // so a match never drops the node.
                    SearchResult.found(mi, "Handler.postDelayed — use lifecycleScope.launch + delay") ?: mi
                } else mi
            }
        }
    }
}
