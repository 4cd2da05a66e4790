/*
 * Marks logging calls, meaning those accepted by any of `LOG_MATCHERS` or by `PRINTLN_MATCHER`,
 * that occur in composable code outside any effect block. The two context checks run first, so the
 * matchers are only consulted for calls in a composable body. Every call that fails a check is
 * returned unchanged.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindSideEffectInComposableBody {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find logging calls in `@Composable` bodies"

        override fun getDescription() =
            "`android.util.Log`/`println` inside a `@Composable` body runs on every recomposition — often " +
            "dozens of times during a single user interaction — producing log spam and disguising real " +
            "telemetry. Move the call into a `SideEffect { }` (or a `LaunchedEffect(key) { }`) so it fires " +
            "once per successful composition, or out of the composable entirely."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                        // This skips the very placement the description recommends, so a `println`
                        // moved into `SideEffect { }` is no longer reported.
                        if (isInsideAnyEffect(cursor)) return@visitMethodInvocation mi

                        val isLog = LOG_MATCHERS.any { it.matches(mi) } || PRINTLN_MATCHER.matches(mi)
                        if (!isLog) return@visitMethodInvocation mi

                        SearchResult.found(mi, "logging in Composable body — wrap in SideEffect { } or move out") ?: mi
                    }
                }
            }
        }
    }
}
