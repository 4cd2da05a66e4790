package org.dorlerio.kotlin.testing

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `runBlockingTest` was deprecated in `kotlinx-coroutines-test` in favor of
 * `runTest { ... }`, which uses a `TestCoroutineScheduler` rather than the
 * old `DelayController`.
 *
 * Surface every `runBlockingTest` call so the team can review each
 * site rather than trusting a blind rename.
 */
class `FindRunBlockingTestCall$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `runBlockingTest { ... }` calls"
    override fun getDescription(): String =
        "`runBlockingTest` was deprecated in `kotlinx-coroutines-test` 1.6 in favor of `runTest " +
            "{ … }`, which uses a `TestCoroutineScheduler` instead of the old " +
            "`DelayController`. The new API has a cleaner contract around how child coroutines " +
            "are awaited."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.isCoroutinePackageFun("runBlockingTest", "kotlinx.coroutines.test"))
                        // Calls are only marked, never renamed to `runTest`, so each site gets
                        // reviewed; a null from `found` falls back to the original call.
                        SearchResult.found(mi, "runBlockingTest — deprecated; use runTest { }") ?: mi
                    else mi
                }
            }
        }
    }
}
