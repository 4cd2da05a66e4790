/*
 * Searches Kotlin code for calls matched by any entry in the start-service matcher list and tags
 * each with a note naming startForegroundService or WorkManager. Matched calls keep their
 * arguments and text, and everything else passes through the visitor unchanged.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindStartService {

    @Suppress("ktlint:standard:class-signature")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `startService(...)` calls"
        /**
         * The handler marks matches whatever the project's API level; the API 26 rule described
         * here is advice to the reader, not a condition the visitor tests.
         */
        override fun getDescription(): String =
            "On API 26+ background apps cannot call `startService(...)` — the system throws " +
            "`IllegalStateException`. For services that must run while the app is backgrounded, " +
            "call `ContextCompat.startForegroundService(context, intent)` and post a notification " +
            "within five seconds. For one-shot work, use `WorkManager` instead."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (START_SERVICE_MATCHERS.any { it.matches(mi) })
                            SearchResult.found(mi, "startService — use startForegroundService or WorkManager") ?: mi
                        else mi
                    }
                }
            }
        }
    }
}
