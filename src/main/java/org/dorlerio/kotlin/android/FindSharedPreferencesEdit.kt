/*
 * Flags Kotlin method calls accepted by the shared preferences edit matcher with a search marker
 * that suggests the AndroidX edit block; the source is never rewritten. The nested recipe supplies
 * a display name, a description and a visitor, and calls the matcher rejects come back as they
 * were.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindSharedPreferencesEdit {

    @Suppress("ktlint:standard:class-signature")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `sharedPrefs.edit()` calls"
        override fun getDescription(): String =
            "Raw `edit()` calls predate AndroidX `SharedPreferences.edit { … }`, the Kotlin extension that " +
            "handles `apply`/`commit` for the caller. Replace each `prefs.edit().put*(...).apply()` chain " +
            "with `prefs.edit { put*(...) }` — same disk write, less ceremony, and harder to drop the " +
            "apply by accident."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (SHARED_PREFERENCES_EDIT_MATCHER.matches(mi))
                            // If found yields null, the elvis falls back to the unmarked
                            // invocation, so the handler never returns null.
                            SearchResult.found(mi, "prefs.edit() — use AndroidX edit { } extension") ?: mi
                        else mi
                    }
                }
            }
        }
    }
}
