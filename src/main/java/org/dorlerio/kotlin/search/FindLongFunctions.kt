/*
 * Tags the name of any Kotlin function whose body block holds more than 30 statements with a
 * search result stating that count. Each method declaration is checked once by the visitor.
 * Declarations without a body, or with a short one, are returned as is.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindLongFunctions {
    /**
     * Flags functions whose body holds more than 30 statements so reviewers and LLM
     * agents can spot likely "split this" refactor candidates quickly.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find functions with more than 30 statements"
        override fun getDescription(): String = "Long functions hide branching and are harder to test, refactor, and reason about. " +
                "For an LLM agent reading the file, an oversized body eats tokens disproportionately and obscures " +
                "the contract — flag for review or extraction."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        val body = md.body
                        // Bodiless declarations have a null body and are skipped. Only statements
                        // listed directly in the block are counted, so 30 is allowed and 31 is
                        // flagged.
                        if (body != null && body.statements.size > 30) {
                            // For example, a 31-statement body yields "function with 31
                            // statements" on the name, and the plain name is kept if found returns
                            // null.
                            md.withName(SearchResult.found<J.Identifier>(md.name, "function with ${body.statements.size} statements") ?: md.name)
                        } else md
                    }
                }
            }
        }
    }
}
