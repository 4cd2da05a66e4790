package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `a?.let { b?.let { … } }` ladders for combining nullable values are clearer
 * as a single `if (a != null && b != null) …` or a sealed pair. Two-level
 * nesting is a code smell; three or more is almost always a refactor
 * opportunity.
 */
@Suppress("unused")
class `FindNestedLet$KtRecipe` : Recipe() {
    /**
     * Display name and description are plain text shown to users; keep the description in sync
     * with the class doc.
     */
    override fun getDisplayName(): String = "Find nested `let { }` chains"

    override fun getDescription(): String =
        "`a?.let { b?.let { … } }` ladders for combining nullable values are clearer " +
            "as a single `if (a != null && b != null) …` or a sealed pair. Two-level nesting is a " +
            "code smell; three or more is almost always a refactor opportunity."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!mi.isLet()) return@visitMethodInvocation mi
                    // Only a lambda passed as the first argument counts; a function reference or a
                    // non-lambda argument leaves the call unmarked.
                    val lambda = mi.arguments.firstOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                    // The inner let must be the lambda's single body expression; a let preceded by
                    // other statements is not treated as nesting.
                    val body = lambda.singleBodyExpression() as? J.MethodInvocation
                        ?: return@visitMethodInvocation mi
                    if (!body.isLet()) return@visitMethodInvocation mi
                    // Each outer let of a pair is marked, so a three-level ladder gets two
                    // markers, one on each of the two outer calls.
                    SearchResult.found(mi, "nested let { let { } } — refactor to a single check") ?: mi
                }
            }
        }
    }
}
