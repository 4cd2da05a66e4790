package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `Object.wait()` inside a `suspend` function suspends the underlying thread on a monitor — not the
 * coroutine. Cancellation can't reach in, the dispatcher's thread is parked for the duration, and
 * structured concurrency breaks. Migrate to `Mutex`, channels, or `CompletableDeferred`.
 */
@Suppress("unused")
class `FindObjectWaitInSuspend$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `Object.wait` calls inside `suspend` functions"

    override fun getDescription(): String = "`Object.wait()` blocks the dispatcher thread on a monitor and cannot " +
        "be interrupted by coroutine cancellation. Migrate to `Channel`/`Flow`/`Mutex` or a " +
        "`CompletableDeferred` for cross-coroutine signaling."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // Calls are only marked, never replaced, because the right coroutine primitive
                // depends on how the waiting side is used.
                visitMethodInvocation { mi ->
                    if (!OBJECT_WAIT_MATCHER.matches(mi) || !cursor.isInsideSuspendFunction()) mi
                    else SearchResult.found(mi, "Object.wait in suspend — use coroutine signaling primitives") ?: mi
                }
            }
        }
    }
}
