/*
 * Flags Kotlin import statements whose printed qualified name begins with the android.preference
 * package and leaves every other import as it was. The visitor only attaches a search marker and
 * never rewrites the import itself.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/** Detects imports of `android.preference.*`.
 *  These APIs were deprecated in API 29.
 *  Migrate to `androidx.preference.*` or — better for new code — Jetpack DataStore. */
@Suppress("unused")
class FindPreferenceManagerImport {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `android.preference.PreferenceManager` imports"
        override fun getDescription() =
            "The framework `android.preference.*` package was deprecated in API 29. " +
            "Move to `androidx.preference.*` (drop-in replacement) or, for KV state, " +
            "Jetpack DataStore — which composes with coroutines and `Flow` instead of " +
            "running on the main thread."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitImport { imp ->
                        val qualid = imp.qualid.printTrimmed(cursor)
                        // The prefix includes the trailing dot, so a wildcard import and
                        // android.preference.PreferenceManager both match, while
                        // android.preferences.X or the bare package name do not.
                        if (qualid.startsWith("android.preference.")) {
                            SearchResult.found(imp, "android.preference.* — deprecated; use androidx.preference or DataStore") ?: imp
                        } else imp
                    }
                }
            }
        }
    }
}
