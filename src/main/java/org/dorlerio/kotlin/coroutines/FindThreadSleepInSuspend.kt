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
 * `java.lang.Thread.sleep(ms)` parks the underlying dispatcher thread,
 * starving every coroutine multiplexed onto it (the kernel sees a blocked
 * OS thread, not a suspended continuation). From inside a `suspend`
 * function use `kotlinx.coroutines.delay(ms)` so the coroutine releases
 * its dispatcher slot for the duration of the wall-clock wait.
 */
class FindThreadSleepInSuspend {
    /**
     * Reports Thread.sleep only when it sits inside a suspend function; the same call in ordinary
     * code is left alone.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `Thread.sleep` calls inside `suspend` functions"
        override fun getDescription(): String =
            "`Thread.sleep` parks the underlying dispatcher thread and ignores coroutine cancellation. From a suspend function, use `delay(ms)` — it suspends without blocking and integrates with structured cancellation."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!THREAD_SLEEP_MATCHER.matches(mi)) return@visitMethodInvocation mi
                            // The cursor holds the enclosing tree path, so the suspend check looks
                            // at ancestors rather than at the call itself.
                            if (!cursor.isInsideSuspendFunction()) return@visitMethodInvocation mi
                            SearchResult.found(mi, "Thread.sleep in suspend — prefer delay(...)")
                                ?: mi
                        }
                    }
                }
            }
    }
}
