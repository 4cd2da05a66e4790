/*
 * Marks Kotlin `if` expressions whose else branch is exactly a null literal. That literal may be
 * written bare, inside an expression statement, or as the only statement of a block. The condition
 * and the then branch are not inspected, so any `if (...) ... else null` matches. An `if` without
 * an else is returned unchanged.
 */
package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * `if (cond) value else null` is `value.takeIf { cond }` (when `value` doesn't depend on `cond`).
 * The extension form makes the predicate's "yes" role more visible.
 */
class FindIfElseNullDefault {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `if (cond) value else null` patterns"

        override fun getDescription(): String =
            "`if (cond) value else null` is `value.takeIf { cond }` (when `value` doesn't depend on `cond`) — " +
                "the extension makes the predicate's role visible at the call site."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitIf { iff ->
                            val elsePart = iff.elsePart ?: return@visitIf iff
                            val elseBody = elsePart.body
                            // singleOrNull gives null for a block with zero statements or with
                            // several, so `else { log(); null }` is skipped. `else { null }`
                            // unwraps to the literal, and any other body kind maps to null.
                            val elseExpr = when (elseBody) {
                                is K.ExpressionStatement -> elseBody.expression
                                is Expression -> elseBody
                                is J.Block -> elseBody.statements.singleOrNull().unwrapExpressionStatement()
                                else -> null
                            }
                            // An else branch such as `else 0` fails this test, and the if is
                            // returned without a marker.
                            if (elseExpr == null || !elseExpr.isNullLiteral()) return@visitIf iff
                            // If found yields null, the elvis keeps the original if rather than
                            // returning a null node.
                            SearchResult.found(iff, "if (p) v else null — consider v.takeIf { p }") ?: iff
                        }
                    }
                }
            }
    }
}
