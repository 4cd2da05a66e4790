package org.dorlerio.kotlin.security

import org.dorlerio.marker.SearchResult

/**
 * Google API key literals follow the 39-character `AIza…` pattern.
 * Even with restriction they should not be hardcoded — leaking
 * one tells an attacker which project to fingerprint.
 */
@Suppress("unused")
class FindGoogleApiKeyLiteral : org.dorlerio.Recipe() {

    override fun getDisplayName(): String = "Find Google API key literals (`AIza…`)"

    override fun getDescription(): String = "Google Cloud / Firebase / Maps API keys follow the `AIza…` 39-char pattern. Even when client-restricted, a leaked literal lets attackers fingerprint your project and run up bills via unrestricted endpoints."

    /**
     * The visitor only marks matches and never rewrites code, so every branch hands back the same
     * literal it was given.
     */
    override fun getVisitor(): org.dorlerio.TreeVisitor<*, org.dorlerio.ExecutionContext> = org.dorlerio.buildImperativeVisitor {

        edit {
            kotlin {
                visitLiteral { lit ->
                    val s = lit.value as? String ?: return@visitLiteral lit
                    // matches requires the whole literal to fit the pattern, so a key embedded
                    // inside a longer string is not reported.
                    if (!GOOGLE_API_KEY.matches(s)) return@visitLiteral lit
                    SearchResult.found(lit, "Google API key literal — rotate") ?: lit
                }
            }
        }
    }
}
