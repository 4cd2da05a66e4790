/*
 * Marks variables whose name contains a match for `SENSITIVE_NAME_REGEX` and whose initializer is
 * a string literal that is non-blank, at least six characters long and not a known placeholder.
 * The name filter runs first, then the value filters, and the variable is returned unchanged at
 * the first miss; only a `SearchResult` marker is ever added.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindSensitiveNamedVariableLiteral {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find variables named `password`/`secret`/`token`/`apiKey` with a non-empty literal default"
        override fun getDescription() =
            "A property literally named `password = \"hunter2\"` (or `val token = \"…\"`, etc.) is almost always " +
                "a hard-coded secret. False positives include unit-test fixtures and placeholder strings — review " +
                "each match before treating as a CVE."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitVariable { variable ->
                        if (!SENSITIVE_NAME_REGEX.containsMatchIn(variable.simpleName)) return@visitVariable variable
                        // Only a direct literal initializer counts; a concatenation, a call or a
                        // missing initializer gives null here, so the variable is skipped.
                        val literal = variable.initializer as? J.Literal ?: return@visitVariable variable
                        val s = literal.value as? String ?: return@visitVariable variable
                        // Example: `"abc123"` (six characters) passes and `"abc12"` is skipped;
                        // blank strings are skipped whatever their length.
                        if (s.isBlank() || s.length < 6) return@visitVariable variable
                        // Skip obvious placeholder values.
                        val lower = s.lowercase()
                        // The lowercased value is compared, so `"ChangeMe"` or `"PASSWORD"` are
                        // skipped too; the set is rebuilt for each variable that reaches this
                        // check.
                        if (lower in setOf("changeme", "todo", "redacted", "xxxxxx", "password", "secret", "token", "example", "placeholder")) {
                            return@visitVariable variable
                        }
                        SearchResult.found(variable, "Sensitive-named variable with literal — verify it's not a real secret") ?: variable
                    }
                }
            }
        }
    }
}
