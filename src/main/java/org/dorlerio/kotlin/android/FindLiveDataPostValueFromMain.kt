package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `LiveData.postValue` is intended for callers that are NOT on the main
 * thread. When called from code that already runs on the main thread, it
 * still posts through the main looper and coalesces consecutive updates,
 * so intermediate values can be lost.
 *
 * On the main thread the right call is `setValue`/`value = ...`.
 *
 * Every matched `postValue` call is flagged — the remediation depends on
 * caller context.
 */
class FindLiveDataPostValueFromMain : Recipe() {

    override fun getDisplayName(): String =
        "Find `MutableLiveData.postValue(...)` calls inside coroutine main-thread contexts"

    override fun getDescription(): String =
        "`postValue` exists for background-thread updaters — it marshals through the main " +
            "looper and coalesces consecutive updates. When called from a place that already " +
            "runs on the main thread (UI callbacks, view-model initialization, `Dispatchers.Main` " +
            "blocks), the coalescing is a footgun: intermediate values silently drop. Use " +
            "`setValue`/`.value =` on the main thread, `postValue` only from background threads."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // Nothing about the calling thread or dispatcher is inspected, so every matched
                // call is flagged, including those that are in fact on background threads.
                visitMethodInvocation { mi ->
                    if (!LIVE_DATA_POST_VALUE_MATCHER.matches(mi)) return@visitMethodInvocation mi
                    // The message asks for a review rather than stating a fault, since the visitor
                    // cannot tell which thread the call runs on.
                    SearchResult.found(mi, "postValue — verify background context; use .value on main") ?: mi
                }
            }
        }
    }
}
