/*
 * Marks Kotlin method invocations that any of the execute matchers accepts with a search result
 * and leaves every other invocation as it was. The recipe's visitor tests each invocation against
 * the shared matcher list. A match is replaced by the node that SearchResult.found returns, or
 * keeps the original invocation if that is null.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `task.execute(args…)` and `task.executeOnExecutor(executor, args…)`
 * call sites, matched by [ASYNC_TASK_EXECUTE_MATCHERS]. These should migrate
 * to `viewModelScope.launch { withContext(Dispatchers.IO) { … } }` (or a
 * similar coroutine-aware construct).
 */
class FindAsyncTaskExecute {
    class KtRecipe : Recipe() {

        override fun getDisplayName(): String =
            "Find `AsyncTask.execute` / `executeOnExecutor` calls"

        override fun getDescription(): String =
            "Beyond `AsyncTask` instantiation, the `execute`/`executeOnExecutor` call sites " +
                    "are the place the background work actually starts. Migration to " +
                    "`viewModelScope.launch { withContext(Dispatchers.IO) { … } }` happens " +
                    "at the call site, not the declaration — flag both."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            val matches = ASYNC_TASK_EXECUTE_MATCHERS.any { it.matches(mi) }
                            // `any` stops at the first matcher that accepts `mi`, so the order of
                            // the list affects only how many matchers run, not whether the call is
                            // flagged.
                            if (!matches) return@visitMethodInvocation mi
                            SearchResult.found(mi, "AsyncTask.execute — migrate to coroutines") ?: mi
                        }
                    }
                }
            }
    }
}
