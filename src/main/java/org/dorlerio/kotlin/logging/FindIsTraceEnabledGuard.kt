/*
 * Finds Kotlin if-expressions whose condition expressionIsLoggerEnabledCheck accepts for
 * isTraceEnabled and marks each with a SearchResult. The recipe only reports: the visitor returns
 * either the same node or that node with a marker.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `if (log.isTraceEnabled) ...` guards with a `SearchResult`.
 */
class FindIsTraceEnabledGuard {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `if (log.isTraceEnabled) ...` guards"

        override fun getDescription(): String =
            "With kotlin-logging's lambda form (`log.trace { \"...\" }`) the level-check is built into " +
            "the call — wrapping it in `if (log.isTraceEnabled)` repeats the check. With SLF4J's " +
            "parameterized form, the placeholder substitution is also deferred, so the explicit " +
            "guard is only worthwhile if the argument construction itself is expensive."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // Skipping ifs that already have a search result keeps repeated runs from
                    // stacking markers. Any condition that fails the isTraceEnabled check leaves
                    // the if alone.
                    visitIf { iff ->
                        if (iff.hasSearchResult() || !expressionIsLoggerEnabledCheck(iff.ifCondition.tree, "isTraceEnabled")) {
                            return@visitIf iff
                        }
                        // Falls back to the unmarked if when found returns null.
                        SearchResult.found(iff, "redundant log.isTraceEnabled guard — use lambda form") ?: iff
                    }
                }
            }
        }
    }
}
