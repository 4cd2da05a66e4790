/*
 * Marks the name of each function declaration that has a body block with zero statements and no
 * abstract modifier. The lambda tests in order for a missing body, a non-empty body and an
 * abstract modifier, returning the declaration unchanged at the first hit; only a declaration that
 * passes all three is rebuilt with a SearchResult on its name.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Marks the names of functions whose body is empty.
 */
class FindEmptyFunctions {

    /**
     * Visits function declarations and marks non-abstract ones whose body is empty.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find functions with empty bodies"

        override fun getDescription(): String =
            "An empty function body either belongs to a stub, an abstract-method override that " +
                    "intentionally does nothing, or forgotten work. For a reviewer or LLM agent reading " +
                    "the file, each match is a position where the contract claims something happens but " +
                    "nothing does."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodDeclaration { mi ->
                            val body = mi.body ?: return@visitMethodDeclaration mi
                            if (body.statements.isNotEmpty()) {
                                return@visitMethodDeclaration mi
                            }
                            // Skips any declaration carrying an abstract modifier even when a body
                            // block is present.
                            if (mi.modifiers.any { it.type == J.Modifier.Type.Abstract }) {
                                return@visitMethodDeclaration mi
                            }
                            // Marking the name keeps the highlight on the identifier; a null from
                            // found falls back to the unmarked name.
                            mi.withName(SearchResult.found(mi.name, "empty function body") ?: mi.name)
                        }
                    }
                }
            }
    }
}
