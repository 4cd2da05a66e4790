/*
 * Flags, with a SearchResult marker, Kotlin `if` statements that test a value with `==` against a
 * null literal, have no else branch and whose then-branch is a return. The visitIf callback checks
 * the condition, then the then-branch, then the else part. It returns the `if` unchanged on the
 * first failed check and marks it only when all pass.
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
 * Surfaces the Kotlin cleanup `if (x == null) return ...` — usually rewritable
 * to `val y = x ?: return ...`.
 */
class `FindIfNullReturn$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `if (x == null) return ...` early-exit patterns"

    override fun getDescription(): String =
        "An `if (x == null) return …` reads as a manual null guard where Kotlin's " +
            "`x ?: return …` says the same thing inline. The elvis form keeps the expression " +
            "in line with its consumer and avoids a separate control-flow statement."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitIf { iff ->
                        val cond = iff.ifCondition.tree.unwrapParens() as? J.Binary
                            ?: return@visitIf iff
                        if (cond.operator != J.Binary.Type.Equal) return@visitIf iff
                        val lhs = cond.left.unwrapParens()
                        val rhs = cond.right.unwrapParens()
                        // Either operand may be the null literal, so `if (null == x) return` is
                        // matched too.
                        val hasNull = rhs?.isNullLiteral() == true || lhs?.isNullLiteral() == true
                        if (!hasNull) return@visitIf iff
                        val thenPart = iff.thenPart
                        // Both J.Return and K.Return are accepted, whether the return stands alone
                        // or is the only statement of a block. An empty block gives null from
                        // singleOrNull and is rejected.
                        val isReturn = when (thenPart) {
                            is J.Return -> true
                            is K.Return -> true
                            is J.Block -> {
                                val sole = thenPart.statements.singleOrNull()
                                sole is J.Return || sole is K.Return
                            }
                            else -> false
                        }
                        if (!isReturn) return@visitIf iff
                        if (iff.elsePart != null) return@visitIf iff
                        SearchResult.found(iff, "if (x == null) return — use x ?: return") ?: iff
                    }
                }
            }
        }
}
