package org.dorlerio.kotlin.coroutines

import org.dorlerio.Recipe
import org.dorlerio.ExecutionContext
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Pure parser recipe — markers only.
 *
 * `suspendCoroutine` doesn't honour coroutine cancellation: if the calling
 * coroutine is cancelled before the continuation is resumed, the suspend
 * function still waits for the underlying callback to fire. The cancellable
 * variant `suspendCancellableCoroutine { cont -> … cont.invokeOnCancellation { … } }`
 * lets the producer be cancelled early.
 */
class FindSuspendCoroutineWithoutCancellation {
    /**
     * Marks each suspendCoroutine call as found; the call itself is never replaced with the
     * cancellable variant.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `suspendCoroutine` calls"
        override fun getDescription(): String =
            "`suspendCoroutine` lacks cancellation hooks — if the surrounding coroutine is cancelled before the continuation resumes, the underlying callback work runs to completion uselessly. Switch to `suspendCancellableCoroutine` so the continuation block can register an `invokeOnCancellation` callback."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // Only calls that isSuspendCoroutine accepts are marked; every other
                        // invocation passes through untouched.
                        visitMethodInvocation { mi ->
                            if (!mi.isSuspendCoroutine()) return@visitMethodInvocation mi
                            // A null result from marking falls back to the unmarked invocation,
                            // so the visitor always returns a node.
                            SearchResult.found(mi, "suspendCoroutine — use suspendCancellableCoroutine")
                                ?: mi
                        }
                    }
                }
            }
    }
}
