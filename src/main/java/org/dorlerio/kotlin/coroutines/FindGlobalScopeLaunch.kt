package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `GlobalScope.launch { }` spawns a coroutine that has no parent, so
 * it outlives whatever started it and is never cancelled cooperatively.
 * Use a scoped [kotlinx.coroutines.CoroutineScope] tied to a lifecycle
 * owner (`viewModelScope`, `lifecycleScope`, or an explicit scope that
 * is cancelled in `onCleared` / `onDestroy`) instead.
 */
class FindGlobalScopeLaunch {

    /**
     * Detection needs both isLaunch and a GlobalScope receiver; a launch on any other scope is not
     * reported.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `GlobalScope.launch` calls"
        override fun getDescription(): String = "`GlobalScope.launch { }` is a fire-and-forget coroutine builder " +
            "with no parent — it cannot be cancelled with the lifecycle that started it and leaks if " +
            "the work outlives the screen/process. Prefer a scoped `CoroutineScope` tied to the " +
            "lifecycle (`viewModelScope`, `lifecycleScope`, or an explicit scope cancelled in " +
            "`onCleared`)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.isLaunch() && hasGlobalScopeReceiver(mi)) {
                            // The marker message is what shows in search results; the elvis keeps
                            // the original invocation if found returns null.
                            SearchResult.found(mi, "GlobalScope.launch — leaks past lifecycle") ?: mi
                        } else {
                            // Non-matching calls are returned as-is so the visitor leaves the rest
                            // of the tree unchanged.
                            mi
                        }
                    }
                }
            }
        }
    }
}
