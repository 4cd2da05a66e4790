/*
 * Marks every method call accepted by either `HOSTNAME_VERIFIER_SET` or
 * `URL_CONNECTION_SET_HOSTNAME_VERIFIER`, whichever verifier is passed. The argument is never
 * inspected, so each match asks for a manual check rather than proving that an allow-all verifier
 * is used.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindSetAllHostnameVerifier {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `setHostnameVerifier(ALLOW_ALL)` calls"
        override fun getDescription() =
            "Setting an Apache-style `ALLOW_ALL` (or a custom always-true) hostname verifier disables one " +
                "of TLS's two integrity checks. Remove the override and let the default verifier run."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!HOSTNAME_VERIFIER_SET.matches(mi) && !URL_CONNECTION_SET_HOSTNAME_VERIFIER.matches(mi)) {
                            return@visitMethodInvocation mi
                        }
                        SearchResult.found(mi, "setHostnameVerifier(...) — verify it isn't ALLOW_ALL") ?: mi
                    }
                }
            }
        }
    }
}
