package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `Activity.runOnUiThread {…}` / `view.post {…}` — the pre-coroutine
 * way of crossing threads. In a Kotlin codebase the idiomatic
 * replacement is `lifecycleScope.launch(Dispatchers.Main) {…}` or
 * `withContext(Dispatchers.Main) {…}` — both compose with structured
 * cancellation and surface errors in the call site's coroutine
 * context.
 */
class FindRunOnUiThread : Recipe() {
    /**
     * The display name lists both patterns because a single recipe reports both kinds of call.
     */
    override fun getDisplayName(): String = "Find `Activity.runOnUiThread { }` / `View.post { }` calls"

    override fun getDescription(): String = "Hand-rolled main-thread dispatch (`runOnUiThread`, `view.post`) was the pre-coroutine pattern for crossing thread boundaries from a background worker. In Kotlin, prefer `withContext(Dispatchers.Main) { … }` — it composes with structured cancellation and surfaces in the call site's coroutine context."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    // Calls that match none of the matchers come back as the same instance, so
                    // unmatched files are left unchanged.
                    visitMethodInvocation { mi ->
                        if (MAIN_THREAD_RUN_ON_UI_MATCHERS.any { it.matches(mi) } ||
                            VIEW_POST_MATCHER.matches(mi)
                        ) SearchResult.found(
                            mi,
                            "runOnUiThread/View.post — use withContext(Dispatchers.Main)"
                        ) ?: mi else mi
                    }
                }
            }
        }
}
