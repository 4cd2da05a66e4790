/*
 * Marks, without rewriting, each Kotlin if whose condition expressionIsLoggerEnabledCheck accepts
 * for the name isDebugEnabled. The visitor returns every other node as it came, so a run only adds
 * SearchResult markers.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags Kotlin code that wraps a `log.debug(...)` call in
 * `if (log.isDebugEnabled) { ... }`. Each matching `if` is marked with a
 * `SearchResult`.
 */
class FindIsDebugEnabledGuard {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `if (log.isDebugEnabled) ...` guards"

        override fun getDescription(): String =
            "`if (log.isDebugEnabled) log.debug(...)` is the Java-1.4-era idiom — replaced by " +
            "kotlin-logging's `log.debug { \"...\" }` lambda or SLF4J's `log.debug(\"x={}\", x)` placeholder form. " +
            "Either defers the work without the explicit guard."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // Already-marked ifs are skipped, so a repeat visit adds no second marker. Ifs
                    // whose condition tree fails the isDebugEnabled check pass through unchanged.
                    visitIf { iff ->
                        if (iff.hasSearchResult() || !expressionIsLoggerEnabledCheck(iff.ifCondition.tree, "isDebugEnabled")) {
                            return@visitIf iff
                        }

                        // If found yields null, the elvis keeps the original if rather than
                        // dropping it.
                        SearchResult.found(iff, "redundant log.isDebugEnabled guard — use lambda form") ?: iff
                    }
                }
            }
        }
    }
}
