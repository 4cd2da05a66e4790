package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Functions with more than 5 parameters. A long parameter list usually signals
 * a missing aggregate (data class, builder, parameter object). For a reviewer
 * or LLM agent, the parameter signature is the contract — when it's too
 * wide, the call sites become hard to read and refactor in lockstep.
 */
class FindManyParameters {

    /**
     * Only the function name is marked, so the highlight lands on the identifier rather than
     * spanning the whole declaration body.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find functions with more than 5 parameters"

        override fun getDescription(): String =
            "A long parameter list usually signals a missing aggregate (data class, builder, " +
                    "parameter object). For a reviewer or LLM agent, the parameter signature is the " +
                    "contract — when it's too wide, the call sites become hard to read and refactor " +
                    "in lockstep."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodDeclaration { md ->
                            // `J.Empty` stands for an empty parameter list and is not counted.
                            val realParams = md.parameters.filter { it !is J.Empty }
                            // The limit is inclusive: five real parameters pass, six or more are
                            // flagged. A `fun f()` parses as a single `J.Empty`, which filters to
                            // zero.
                            if (realParams.size <= 5) return@visitMethodDeclaration md
                            // If `found` yields null, the original name is kept so the declaration
                            // is returned unchanged.
                            md.withName(
                                SearchResult.found(md.name, "function with ${realParams.size} parameters")
                                    ?: md.name
                            )
                        }
                    }
                }
            }
    }
}
