/*
 * Marks Kotlin method invocations that either of two registerReceiver matchers accepts, so a call
 * resolved against either receiver type is reported. The visitor returns every non-matching
 * invocation unchanged. A match becomes the node that SearchResult.found returns, or stays the
 * original invocation if that is null.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `Context.registerReceiver(…)` and `ContextWrapper.registerReceiver(…)`
 * calls. From API 33 onward, registering a dynamic broadcast receiver
 * requires an explicit exported/not-exported flag.
 *
 * The suggested replacement is `ContextCompat.registerReceiver(...)`
 * (AndroidX), which forwards the flag and is backwards-compatible.
 */
class FindContextRegisterReceiver {
    class KtRecipe : Recipe() {

        override fun getDisplayName(): String =
            "Find `Context.registerReceiver(...)` calls"

        override fun getDescription(): String =
            "On API 33+ `registerReceiver(...)` requires an explicit " +
                    "`RECEIVER_EXPORTED` / `RECEIVER_NOT_EXPORTED` flag — calls without it " +
                    "throw `SecurityException`. Migrate to " +
                    "`ContextCompat.registerReceiver(...)`, which forwards the flag and " +
                    "is backwards-compatible."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            val matches = CONTEXT_REGISTER_RECEIVER_MATCHER.matches(mi) ||
                                    CONTEXT_WRAPPER_REGISTER_RECEIVER_MATCHER.matches(mi)
                            // The short-circuiting `||` skips the ContextWrapper matcher once the
                            // Context matcher accepts the call, so a call that both would accept
                            // is still flagged only once.
                            if (!matches) return@visitMethodInvocation mi
                            // The message only names the replacement API, and the invocation's
                            // arguments and target are left as they are.
                            SearchResult.found(
                                mi,
                                "registerReceiver — use ContextCompat.registerReceiver with explicit flags"
                            ) ?: mi
                        }
                    }
                }
            }
    }
}
