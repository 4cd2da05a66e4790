/*
 * Marks override declarations named onRequestPermissionsResult by wrapping the name identifier of
 * the declaration in a search-result marker, the same way the onActivityResult recipe handles its
 * target. Other declarations pass through unchanged, including a same-named function that
 * isOverride rejects.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find overrides of `Activity.onRequestPermissionsResult` / `Fragment.onRequestPermissionsResult`.
 * Pattern: the `requestPermissions(...)` + `onRequestPermissionsResult` pair
 * is the deprecated half of the runtime-permission API. The new shape is
 * `registerForActivityResult(ActivityResultContracts.RequestPermission())`,
 * whose result lambda is colocated with the launcher.
 */
class FindOnRequestPermissionsResultOverride {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `onRequestPermissionsResult` overrides"
        override fun getDescription(): String =
            "Override of `Activity.onRequestPermissionsResult` / " +
            "`Fragment.onRequestPermissionsResult` — the result-callback half of the " +
            "deprecated `requestPermissions(...)` pair. Replace with a " +
            "`registerForActivityResult(ActivityResultContracts.RequestPermission)` " +
            "lambda."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // The name match is an exact, case-sensitive string comparison on simpleName,
                    // so a differently cased name is not matched.
                    visitMethodDeclaration { md ->
                        if (md.simpleName == "onRequestPermissionsResult" && md.isOverride()) {
                            md.withName(
                                SearchResult.found(md.name, "onRequestPermissionsResult override \u2014 use ActivityResultContracts") ?: md.name
                            )
                        } else {
                            md
                        }
                    }
                }
            }
        }
    }
}
