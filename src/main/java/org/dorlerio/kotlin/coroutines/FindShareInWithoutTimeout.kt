/*
 * Marks each Kotlin method invocation that isFlowShareIn accepts with a fixed reminder message, so
 * its start policy can be checked by hand; it never rewrites code.
 */
package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/** Marks every `shareIn` call so its `SharingStarted` policy can be checked by hand. */
@Suppress("unused")
class `FindShareInWithoutTimeout$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `shareIn` calls without a timeout-parameterized start"

    override fun getDescription(): String = "Same trap as `stateIn` — without an explicit `WhileSubscribed(timeoutMillis)`, " +
        "an unused upstream producer keeps running, and config changes (which momentarily drop " +
        "subscriber counts) can either drop state or hold work alive."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // Only the isFlowShareIn check decides whether a call is marked. The call's
                // arguments, including its SharingStarted policy, are never read. A null from
                // found falls back to the unchanged invocation.
                visitMethodInvocation { mi ->
                    if (!mi.isFlowShareIn()) mi
                    else SearchResult.found(mi, "shareIn — verify SharingStarted.WhileSubscribed(5_000)") ?: mi
                }
            }
        }
    }
}
