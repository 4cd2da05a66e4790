/*
 * Flags Kotlin `if` statements of the shape `if (x != null) x.foo()` with a SearchResult marker.
 * The visitIf callback first finds the name compared with null, then the receiver name in the
 * then-branch. It marks the `if` only when the two names are equal and there is no else branch,
 * and any failed step returns the `if` unchanged.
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
 * Surfaces the Kotlin specific construction `if (x != null) x.foo()` — collapses
 * to the safe-call `x?.foo()`, which is shorter.
 */
class `FindIfNotNullThenCall$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `if (x != null) x.foo()` that could use `?.`"

    override fun getDescription(): String =
        "An `if (x != null) x.foo()` ladder reads as a manual nullable dispatch where " +
            "Kotlin already has `x?.foo()`. The safe-call form is shorter and folds into " +
            "expression position, where the `if` cannot."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitIf { iff ->
                        val cond = iff.ifCondition.tree.unwrapParens() as? J.Binary
                            ?: return@visitIf iff
                        if (cond.operator != J.Binary.Type.NotEqual) return@visitIf iff
                        val (lhs, rhs) = cond.left.unwrapParens() to cond.right.unwrapParens()
                        // The side that is not the null literal must yield a name through
                        // asIdentifierName; if neither side is a null literal, or that side gives
                        // no name, the `if` is left alone.
                        val target: String = when {
                            rhs?.isNullLiteral() == true -> lhs?.asIdentifierName() ?: return@visitIf iff
                            lhs?.isNullLiteral() == true -> rhs?.asIdentifierName() ?: return@visitIf iff
                            else -> return@visitIf iff
                        }
                        val thenPart = iff.thenPart
                        // The inner when picks the single call or field access, either standing
                        // directly as the then-branch or as the only statement of a block. The
                        // outer when then takes its receiver, which must be a plain J.Identifier,
                        // so `a.b.foo()` is skipped because its select is itself a field access.
                        val receiverName: String = when (val body = when (thenPart) {
                            is J.MethodInvocation -> thenPart
                            is J.FieldAccess -> thenPart
                            is J.Block -> thenPart.statements.singleOrNull().unwrapExpressionStatement()
                                ?: return@visitIf iff
                            else -> return@visitIf iff
                        }) {
                            is J.MethodInvocation -> (body.select as? J.Identifier)?.simpleName
                                ?: return@visitIf iff
                            is J.FieldAccess -> (body.target as? J.Identifier)?.simpleName
                                ?: return@visitIf iff
                            else -> return@visitIf iff
                        }
                        // With `if (x != null) y.foo()` the target is x and the receiver is y, so
                        // nothing is marked.
                        if (receiverName != target) return@visitIf iff
                        if (iff.elsePart != null) return@visitIf iff
                        SearchResult.found(iff, "if (x != null) x.foo() — use x?.foo()") ?: iff
                    }
                }
            }
        }
}
