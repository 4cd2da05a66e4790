/*
 * Flags Kotlin `if` statements of the shape `if (x == null) throw …` with a SearchResult marker.
 * The visitIf callback requires a `==` condition, after unwrapParens, with a null literal on
 * either side. It also requires a then-branch that is a throw or a block holding only a throw, and
 * no else branch; each failed check returns the `if` untouched.
 */
package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * The Kotlin specific `if (x == null) throw …` pattern — almost always a
 * recast of an "elvis throw" expression.
 */
class `FindIfNullThrow$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `if (x == null) throw ...` patterns"

    override fun getDescription(): String =
        "An `if (x == null) throw …` is the elvis-throw idiom written long-hand. " +
            "`x ?: throw …` keeps the throw expression in line and reads as the assertion it " +
            "is, rather than as a control-flow branch."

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
                        val hasNull = rhs?.isNullLiteral() == true || lhs?.isNullLiteral() == true
                        if (!hasNull) return@visitIf iff
                        val thenPart = iff.thenPart
                        // A block holding the throw plus any other statement, such as a log call
                        // before it, yields null from singleOrNull and is not matched.
                        val isThrow = when (thenPart) {
                            is J.Throw -> true
                            is J.Block -> thenPart.statements.singleOrNull() is J.Throw
                            else -> false
                        }
                        if (!isThrow) return@visitIf iff
                        if (iff.elsePart != null) return@visitIf iff
                        // If SearchResult.found gives null, the elvis falls back to the unmarked
                        // `if`.
                        SearchResult.found(iff, "if (x == null) throw — use x ?: throw") ?: iff
                    }
                }
            }
        }
}
