/*
 * Marks Kotlin calls to getDefaultSharedPreferences made on any class named in
 * PREFERENCE_MANAGER_FQNS, attaching a hint toward Jetpack DataStore. The visitor from getVisitor
 * checks each method invocation and returns either the marked call or the same call unchanged.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find `PreferenceManager.getDefaultSharedPreferences(...)` calls — the
 * `android.preference.*` framework path that was deprecated in API 29. The
 * AndroidX `androidx.preference.*` path is the supported replacement
 * (Jetpack `Preferences DataStore` is now the recommended KV store).
 */
class FindPreferenceManagerGetDefaultSharedPreferences {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `PreferenceManager.getDefaultSharedPreferences(...)` calls"
        override fun getDescription(): String =
            "`android.preference.*` (framework) was deprecated in API 29. " +
            "AndroidX `androidx.preference.*` is the supported path, and even there " +
            "the modern shape for KV state is Jetpack DataStore (`Preferences " +
            "DataStore` for key/value, `Proto DataStore` for typed records) — which " +
            "works in `suspend` contexts and survives process death without " +
            "main-thread blocking."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // any tries each name in PREFERENCE_MANAGER_FQNS in order and stops at the
                    // first one for which isStaticOrCompanionOf holds. A call is therefore marked
                    // once even if several entries match, and an empty collection marks nothing.
                    visitMethodInvocation { mi ->
                        if (PREFERENCE_MANAGER_FQNS.any { mi.isStaticOrCompanionOf(it, "getDefaultSharedPreferences") }) {
                            SearchResult.found(mi, "getDefaultSharedPreferences — consider Jetpack DataStore") ?: mi
                        } else {
                            mi
                        }
                    }
                }
            }
        }
    }
}
