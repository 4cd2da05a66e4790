package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags raw [kotlinx.coroutines.Job] allocations (`Job()`), which usually feed a
 * [kotlinx.coroutines.CoroutineScope] context. Manual Job wiring is fine — but the
 * lifecycle teardown is easy to forget to cancel, leaking work past a
 * screen/process/scope shutdown.
 */
class FindJobAsContext {

    /**
     * Every Job() allocation is reported, not only those passed into a CoroutineScope; the message
     * asks for manual confirmation of cancellation.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find raw `Job()` allocations"
        override fun getDescription(): String = "Raw `Job()` calls usually feed a `CoroutineScope(...)` " +
            "context, where they signal an intent to manage coroutine lifecycle manually. " +
            "That manual lifecycle is easy to forget to cancel; prefer `SupervisorJob()` " +
            "paired with a scope tied to the surrounding lifecycle (e.g. `viewModelScope`)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.isJobConstructor()) {
                            // Only a marker is added; whether the scope is cancelled on teardown
                            // cannot be seen from this call.
                            SearchResult.found(mi, "Job() — confirm scope is cancelled on lifecycle teardown") ?: mi
                        } else {
                            mi
                        }
                    }
                }
            }
        }
    }
}
