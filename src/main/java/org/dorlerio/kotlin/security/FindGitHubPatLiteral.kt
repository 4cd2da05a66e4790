/*
 * Marks string literals whose value the GITHUB_PAT pattern matches, tagging each hit with a
 * message to revoke the token.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/** String literal matching a GitHub personal access token (`ghp_` prefix). */
@Suppress("ClassName", "unused")
class FindGitHubPatLiteral {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find GitHub PAT literals (`ghp_…`)"
        override fun getDescription(): String = "GitHub personal access tokens begin with `ghp_` and are full-scope unless the PAT is fine-grained. A literal `ghp_…` in source must be revoked at github.com/settings/tokens immediately."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitLiteral { lit ->
                        val s = lit.value as? String ?: return@visitLiteral lit
                        if (!GITHUB_PAT.matches(s)) return@visitLiteral lit
                        // The marker is attached to the literal itself, not to the enclosing call
                        // or declaration, so the search result points at the exact token text.
                        SearchResult.found(lit, "GitHub PAT literal — revoke immediately") ?: lit
                    }
                }
            }
        }
    }
}
