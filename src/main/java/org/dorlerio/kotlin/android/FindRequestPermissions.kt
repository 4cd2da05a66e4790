/*
 * Flags Kotlin method invocations that match any of the shared requestPermissions matchers and
 * returns every other invocation untouched. Matching is left entirely to
 * REQUEST_PERMISSIONS_MATCHERS, so which receivers and overloads count is decided there, not in
 * this visitor.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/** Detects direct `requestPermissions(...)` calls — the legacy path that forces
 *  apps to handle a request code in `onRequestPermissionsResult`. The modern
 *  shape is the Activity Result API
 *  (`registerForActivityResult(ActivityResultContracts.RequestPermission()) { … }`). */
@Suppress("unused")
class FindRequestPermissions {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find direct `requestPermissions(...)` calls"
        override fun getDescription() =
            "Calling `requestPermissions(...)` directly couples the request to a " +
            "screen and a request code that has to be matched in " +
            "`onRequestPermissionsResult`. The modern shape is " +
            "`registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> … }` " +
            "— the result lands in a lambda next to the launcher."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (REQUEST_PERMISSIONS_MATCHERS.any { it.matches(mi) }) {
                            // If found gives back null, the Elvis operator falls back to the
                            // unmarked invocation, so this branch still returns the original node.
                            SearchResult.found(mi, "requestPermissions — use ActivityResultContracts.RequestPermission") ?: mi
                        } else mi
                    }
                }
            }
        }
    }
}
