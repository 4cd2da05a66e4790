package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `Runtime.getRuntime().exec(...)` / `ProcessBuilder.start()` from an
 * Android app is almost never the right architectural shape: the
 * Android app sandbox prevents arbitrary process execution (no `su`,
 * no arbitrary binaries), and the lifecycle of the spawned process is
 * unrelated to the activity that launched it. Most uses are better
 * expressed as: `WorkManager` for deferred work, a foreground service
 * for long-lived work, or — for actual shell tools —
 * `java.lang.ProcessBuilder` with explicit lifecycle management.
 * Detect and let the audit decide.
 */
class FindRuntimeExecInAndroid : Recipe() {
    override fun getDisplayName(): String = "Find `Runtime.exec(...)` / `ProcessBuilder.start()` calls"

    override fun getDescription(): String = "Forking a process from an Android app is almost never the right shape — the system imposes strict app-sandbox limits (no `su`, no arbitrary binaries) and process lifetime is unrelated to the activity that spawned it. Audit each call site against `WorkManager`, foreground services, or — if you genuinely need shell tools — `java.lang.ProcessBuilder` with explicit lifecycle management."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    // Each invocation is tested independently, so a
                    // `Runtime.getRuntime().exec(...)` chain is reported on the `exec` call, not
                    // on `getRuntime()`.
                    visitMethodInvocation { mi ->
                        if (RUNTIME_EXEC_MATCHERS.any { it.matches(mi) }) {
                            // The whole invocation carries the marker so the audit sees the
                            // arguments; a null result from `found` falls back to the unchanged
                            // call.
                            SearchResult.found(
                                mi,
                                "Runtime.exec / ProcessBuilder.start — audit for app-sandbox fit"
                            ) ?: mi
                        } else mi
                    }
                }
            }
        }
}
