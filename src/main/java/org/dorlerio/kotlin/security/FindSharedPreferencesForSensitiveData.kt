/*
 * Marks every call accepted by `CONTEXT_GET_SHARED_PREFS` with a `SearchResult` that points to
 * `EncryptedSharedPreferences`. No argument is examined here, so neither the mode that is passed
 * nor the data stored later affects whether a call is reported.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindSharedPreferencesForSensitiveData {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `getSharedPreferences(_, MODE_PRIVATE)` callers"
        override fun getDescription() =
            "`SharedPreferences` is stored as plain XML in app-private storage — on rooted or backed-up " +
                "devices, that's readable. For tokens, refresh credentials, or PII use " +
                "`EncryptedSharedPreferences` (androidx.security.crypto)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!CONTEXT_GET_SHARED_PREFS.matches(mi)) return@visitMethodInvocation mi
                        // The elvis fallback returns the unmarked call if `found` yields null.
                        SearchResult.found(mi, "SharedPreferences — use EncryptedSharedPreferences for secrets") ?: mi
                    }
                }
            }
        }
    }
}
