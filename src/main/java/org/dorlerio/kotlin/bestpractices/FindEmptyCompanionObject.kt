/*
 * Flags companion objects whose body has no statements by putting a search marker on that body.
 * The recipe only reports: the tree is left as it was apart from the marker, and a reviewer
 * removes the companion by hand.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindEmptyCompanionObject {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find empty `companion object` declarations"

        override fun getDescription(): String =
            "A `companion object {}` with no members generates a synthetic `Companion` holder class " +
            "that's never used. Remove it — Kotlin doesn't require an empty companion object for any feature."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // Each declaration that is not a companion, or that has members, is
                        // returned as it came in.
                        visitClassDeclaration { cd ->
                            if (!cd.isCompanion()) return@visitClassDeclaration cd
                            // A companion holding even one member, such as a single const val, has
                            // a non-empty statement list and is skipped.
                            if (cd.body.statements.isNotEmpty()) return@visitClassDeclaration cd
                            // The marker goes on the body, and withBody rebuilds the declaration
                            // around it; if found yields null, the original body is put back
                            // unchanged.
                            cd.withBody(SearchResult.found(cd.body, "empty companion object — remove") ?: cd.body)
                        }
                    }
                }
            }
    }
}
