/*
 * Marks each Kotlin if whose condition expressionIsLoggerEnabledCheck accepts for the name
 * isInfoEnabled, and leaves the code itself unchanged.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `if (log.isInfoEnabled) ...` guards with a `SearchResult`.
 */
class FindIsInfoEnabledGuard {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `if (log.isInfoEnabled) ...` guards"

        override fun getDescription(): String =
            "Info is usually on in production, so the guard rarely saves anything. If you keep it, " +
            "prefer the lambda or `{}`-placeholder form for consistency with debug/trace."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // Nodes pass through untouched unless they are unmarked and their condition
                    // tree passes the isInfoEnabled test. For example, an if already carrying a
                    // SearchResult is returned as is on a second pass.
                    visitIf { iff ->
                        if (iff.hasSearchResult() || !expressionIsLoggerEnabledCheck(iff.ifCondition.tree, "isInfoEnabled")) {
                            return@visitIf iff
                        }
                        // The elvis falls back to the original if when found returns null.
                        SearchResult.found(iff, "redundant log.isInfoEnabled guard — use lambda form") ?: iff
                    }
                }
            }
        }
    }
}
