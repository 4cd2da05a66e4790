/*
 * Marks each Kotlin if whose condition expressionIsLoggerEnabledCheck accepts for isErrorEnabled
 * with a SearchResult, and rewrites no code.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `if (log.isErrorEnabled) ...` guards with a `SearchResult`.
 */
class FindIsErrorEnabledGuard {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `if (log.isErrorEnabled) ...` guards"

        override fun getDescription(): String =
            "Errors are practically always enabled. The guard suggests the code was once shared " +
            "with debug/trace machinery — drop it."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // An if that already holds a search result, or whose condition fails the
                    // isErrorEnabled test, is returned as is, so repeated passes never add a
                    // second marker.
                    visitIf { iff ->
                        if (iff.hasSearchResult() || !expressionIsLoggerEnabledCheck(iff.ifCondition.tree, "isErrorEnabled")) {
                            return@visitIf iff
                        }
                        // When found returns null, the unmarked if is kept, so the tree never
                        // loses the node.
                        SearchResult.found(iff, "redundant log.isErrorEnabled guard — use lambda form") ?: iff
                    }
                }
            }
        }
    }
}
