/*
 * Marks Kotlin `when` expressions that have more than ten branches with a search result that
 * reports the branch count. The visitor receives every statement. It filters to `K.When` nodes and
 * returns all other statements untouched, so only oversized `when` nodes change.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.Statement
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

class FindLargeWhenBranches {
    /**
     * Marks Kotlin `when` expressions with more than 10 branches. Such a `when` is a
     * candidate for extracting branches to handler functions or modelling the variants
     * as a sealed subtree.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `when` expressions with more than 10 branches"
        override fun getDescription(): String = "A `when` with many branches is often hiding a sealed-class or strategy-table refactor — " +
                "and even when it isn't, it's a hotspot a reviewer or LLM agent should see when scanning a file. " +
                "Each match is a candidate for restructuring."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // This callback sees all statements, not just `when`s, so the type check below
                    // is what limits matches.
                    visitStatement { st ->
                        if (st is K.When) {
                            // Branches are counted as the entries of the branches container, so an
                            // `else` branch counts like any other.
                            val branches = st.branches.statements.size
                            // Strict comparison: ten branches pass unmarked, while eleven produce
                            // "when with 11 branches".
                            if (branches > 10) {
                                // The marker wraps the whole `when` statement rather than an
                                // identifier; it falls back to the unmarked statement if found
                                // yields null.
                                SearchResult.found<Statement>(st, "when with $branches branches") ?: st
                            } else {
                                st
                            }
                        } else {
                            st
                        }
                    }
                }
            }
        }
    }
}
