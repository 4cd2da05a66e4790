package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.Expression
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * Find every `!!` non-null-assertion (`K.Unary` with `Type.NotNull`). Each
 * is a runtime promise: the program crashes with NPE if the receiver is
 * `null`. For a reviewer or LLM agent reading the code, these are exactly
 * the positions worth checking — the type system is being told to look away.
 */
class FindNotNullAssertions {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `!!` not-null assertions"

        override fun getDescription(): String =
            "Each `!!` is a runtime promise — when the receiver turns out to be `null`, " +
                    "the program crashes with a `NullPointerException`. A reviewer or LLM agent " +
                    "reading the code should know which positions are betting against the type " +
                    "system; many of them are candidates for `?.let { … }` or a `requireNotNull` " +
                    "with a better diagnostic."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // Every expression is visited, so the type and operator checks below must
                        // reject all non-`!!` nodes cheaply.
                        visitExpression { e ->
                            if (e !is K.Unary) return@visitExpression e
                            // Other `K.Unary` operators share this node type; only `NotNull`
                            // counts, so a plain negation or increment is never flagged.
                            if (e.operator != K.Unary.Type.NotNull) return@visitExpression e
                            // The explicit `Expression` type argument keeps the result assignable
                            // to the visitor's return type when it falls back to `e`.
                            val marked: Expression = SearchResult.found<Expression>(e, "!! — runtime null-assertion") ?: e
                            marked
                        }
                    }
                }
            }
    }
}
