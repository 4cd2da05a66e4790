/*
 * Marks Kotlin calls that match any entry in the startActivityForResult matcher list and points
 * the reader to the Activity Result contracts. Only a marker is added: the call text stays as it
 * is, and invocations that match no entry are returned unchanged.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindStartActivityForResult {

    @Suppress("ktlint:standard:class-signature")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `startActivityForResult` calls"
        override fun getDescription(): String =
            "`startActivityForResult` was deprecated in AndroidX Activity 1.2 / Fragment 1.3 in favor of " +
            "the Activity Result APIs (`registerForActivityResult(ActivityResultContracts.X) { result -> … }`). " +
            "The new API survives process death, decouples the launcher from the lifecycle owner, and " +
            "removes the per-screen `onActivityResult` switch."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (START_ACTIVITY_FOR_RESULT_MATCHERS.any { it.matches(mi) })
                            SearchResult.found(mi, "startActivityForResult — use ActivityResultContracts") ?: mi
                        else mi
                    }
                }
            }
        }
    }
}
