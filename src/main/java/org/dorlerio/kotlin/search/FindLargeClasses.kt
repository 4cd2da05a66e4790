/*
 * Tags the name of any Kotlin class whose body statement count exceeds 200 with a search result
 * that carries the count. Every class declaration passes through one visitor callback. Classes at
 * or under the limit come back as the same object.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindLargeClasses {
    /**
     * Flags classes whose body holds more than 200 statements so a reviewer or LLM agent
     * can focus on the small set that most warrants splitting.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find classes with more than 200 statements"
        override fun getDescription(): String = "Large classes accumulate responsibility — they bury invariants and slow every cross-cutting edit. " +
                "As LLM context, an oversized class dominates the window with details that may not be relevant to the task; " +
                "flagging them helps a reviewer (or an agent) decide where to split."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitClassDeclaration { cd ->
                        val size = cd.bodyStatements().size
                        // The comparison is strict: 200 statements is not flagged, while 201
                        // yields the message "class with 201 statements".
                        if (size > 200) {
                            // The marker sits on the name identifier rather than the whole
                            // declaration, and it falls back to the plain name if found returns
                            // null.
                            cd.withName(SearchResult.found<J.Identifier>(cd.name, "class with $size statements") ?: cd.name)
                        } else {
                            cd
                        }
                    }
                }
            }
        }
    }
}
