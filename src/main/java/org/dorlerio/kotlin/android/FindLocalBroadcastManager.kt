package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `LocalBroadcastManager.getInstance(context)` is deprecated in AndroidX;
 * `LiveData`, `StateFlow`, or `SharedFlow` are the replacements for
 * in-process pub/sub.
 *
 * Every call site is surfaced rather than rewritten, since the receiver
 * semantics depend on lifecycle. Reviewers decide case by case.
 */
class FindLocalBroadcastManager : Recipe() {

    override fun getDisplayName(): String = "Find `LocalBroadcastManager.getInstance(...)` usage"

    override fun getDescription(): String =
        "`LocalBroadcastManager` was deprecated in AndroidX 1.1 — the project effectively " +
            "documents it as a global event bus, with all the ordering and lifetime " +
            "trouble that implies. Migrate to `LiveData`, `StateFlow`, or `SharedFlow` " +
            "for in-process pub/sub."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!mi.isStaticOrCompanionOf(LOCAL_BROADCAST_MANAGER_FQN, "getInstance")) return@visitMethodInvocation mi
                    // Only the `getInstance` site is marked; later calls on a stored manager
                    // instance are not flagged separately.
                    SearchResult.found(mi, "LocalBroadcastManager — deprecated; use LiveData/Flow") ?: mi
                }
            }
        }
    }
}
