/*
 * Marks Kotlin import directives whose printed qualified name ends in `.*` with a search result
 * and leaves the import text unchanged. The whole decision is made inside one `visitImport`
 * callback.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `import a.b.*` hides the dependency surface. Wildcard imports are only
 * marked with a search result; nothing is rewritten.
 */
class FindWildcardImport {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find wildcard `import a.b.*` statements"

        override fun getDescription(): String =
            "Wildcard imports pull every public symbol from a package — they " +
                "hide the dependency surface and make incremental compilation more " +
                "conservative. Prefer explicit per-symbol imports."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // Imports for which `hasSearchResult()` is true are returned unchanged
                        // before any printing is done.
                        visitImport { imp ->
                            if (imp.hasSearchResult()) return@visitImport imp
                            val qualid = imp.qualid.printTrimmed(cursor)
                            // The test is on printed text, so `a.b.*` matches and `a.b.Star` does
                            // not.
                            if (qualid.endsWith(".*")) {
                                // If `found` yields null, the original import is kept.
                                SearchResult.found(imp, "wildcard import — use explicit imports") ?: imp
                            } else {
                                imp
                            }
                        }
                    }
                }
            }
    }
}
