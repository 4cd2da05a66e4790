/*
 * Marks Kotlin method invocations that match either notify matcher and sit inside a suspend
 * function. It never rewrites code: each call comes back either unchanged or as returned by
 * SearchResult.found.
 */
package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/** Same coroutine-cancellation breakage as `wait()` — `notifyAll()` from a coroutine won't wake coroutine waiters. */
@Suppress("unused")
class `FindObjectNotifyInSuspend$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `Object.notify` / `notifyAll` calls inside `suspend` functions"

    override fun getDescription(): String = "Monitor-based signaling (`notify`/`notifyAll`) doesn't compose with " +
        "coroutine cancellation or structured concurrency. Replace with a `Channel`, " +
        "`MutableSharedFlow`, or `CompletableDeferred` to wake suspended coroutines."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    val isNotify = OBJECT_NOTIFY_MATCHER.matches(mi) || OBJECT_NOTIFY_ALL_MATCHER.matches(mi)
                    // The `||` short-circuits, so the suspend-context check runs only for notify
                    // or notifyAll calls. If found yields null, the elvis falls back to the
                    // original invocation.
                    if (!isNotify || !cursor.isInsideSuspendFunction()) mi
                    else SearchResult.found(mi, "Object.notify in suspend — use coroutine signaling primitives") ?: mi
                }
            }
        }
    }
}
