package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `GlobalScope.async { }` is the same orphan pattern as
 * `GlobalScope.launch`, but wrapped around a `Deferred`. The
 * `Deferred` has no parent — exceptions inside it are silently
 * dropped until something calls `await()` on it. If nothing ever
 * awaits, the exception vanishes.
 */
class FindGlobalScopeAsync {

    /**
     * Matching is delegated to isAsync and hasGlobalScopeReceiver, so a scoped async call is left
     * unmarked.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `GlobalScope.async` calls"
        override fun getDescription(): String = "`GlobalScope.async { }` produces an orphan `Deferred` that has " +
            "no parent in the structured-concurrency tree. Exceptions thrown from this coroutine are " +
            "dropped until something `await()`s the result — and if nothing does, they vanish silently."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.isAsync() && hasGlobalScopeReceiver(mi)) {
                            // Falls back to the unmarked invocation if found returns null, so the
                            // visitor never replaces the call with null.
                            SearchResult.found(mi, "GlobalScope.async — orphan Deferred, swallowed exceptions") ?: mi
                        } else {
                            // Every other invocation passes through untouched; this recipe only
                            // reports and never rewrites.
                            mi
                        }
                    }
                }
            }
        }
    }
}
