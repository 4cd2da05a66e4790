package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags instantiations of `android.os.AsyncTask`, which was deprecated in
 * API 30. Each match is a candidate for migration to coroutines.
 *
 * Detection: NewClass with FQN `android.os.AsyncTask`. The call sites
 * where the task is *executed* (`task.execute(…)`) are flagged by
 * [FindAsyncTaskExecute].
 */
class FindAsyncTask {
    /**
     * The recipe is nested under the outer class, so the full name of the recipe is
     * FindAsyncTask.KtRecipe rather than the outer class.
     */
    class KtRecipe : Recipe() {

        override fun getDisplayName(): String =
            "Find `AsyncTask` instantiations"

        override fun getDescription(): String =
            "`AsyncTask` was deprecated in API 30. The Kotlin replacement is " +
                    "`viewModelScope.launch { withContext(Dispatchers.IO) { … } }` or another " +
                    "coroutine-aware framework. Each match is a candidate for migration."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // Only constructor expressions are inspected, so a subclass declaration or
                        // a reference to AsyncTask without `new` is not flagged.
                        visitNewClass { nc ->
                            if (nc.typeFqn() != "android.os.AsyncTask") return@visitNewClass nc
                            // If found returns null the original node is kept, so the visitor
                            // never replaces a tree node with null.
                            SearchResult.found(nc, "AsyncTask — migrate to coroutines") ?: nc
                        }
                    }
                }
            }
    }
}
