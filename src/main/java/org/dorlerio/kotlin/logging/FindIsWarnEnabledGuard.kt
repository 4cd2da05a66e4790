/*
 * Marks each Kotlin if whose condition expressionIsLoggerEnabledCheck accepts for isWarnEnabled
 * with a SearchResult, and rewrites nothing.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `if (log.isWarnEnabled) ...` guards with a `SearchResult`.
 */
class FindIsWarnEnabledGuard {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `if (log.isWarnEnabled) ...` guards"

        override fun getDescription(): String =
            "Warning logs are nearly always enabled. The guard is almost certainly dead code — drop " +
            "it and use the parameterized form."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // The visitor returns early for an if that is already marked or whose
                    // condition fails the isWarnEnabled check, so it changes only unmarked
                    // matching ifs.
                    visitIf { iff ->
                        if (iff.hasSearchResult() || !expressionIsLoggerEnabledCheck(iff.ifCondition.tree, "isWarnEnabled")) {
                            return@visitIf iff
                        }
                        // The elvis keeps the original node if found returns null.
                        SearchResult.found(iff, "redundant log.isWarnEnabled guard — use lambda form") ?: iff
                    }
                }
            }
        }
    }
}
