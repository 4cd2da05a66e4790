/*
 * Flags, with a SearchResult marker, Kotlin `if` statements whose condition is a `!=` comparison
 * against a null literal, whose then-branch is one assignment and which have no else branch.
 * getVisitor builds a visitor through buildImperativeVisitor, and its visitIf callback runs each
 * check in turn, returning the `if` unchanged as soon as one fails. Only an `if` that passes all
 * of them is returned wrapped by SearchResult.found.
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
 * Surfaces the Kotlin `if (x != null) y = f(x.g())` idiom — usually a candidate
 * for `y = x?.g()?.f() ?: default` or `x?.let { y = f(it.g()) } ?: default`.
 */
class `FindIfNotNullAssign$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `if (x != null) y = x.foo()` patterns"

    override fun getDescription(): String =
        "`if (x != null) y = x.foo()` followed by a default elsewhere reads as a " +
            "hand-rolled `y = x?.foo() ?: default`. The elvis form keeps the value derivation " +
            "in one expression."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitIf { iff ->
                        val cond = iff.ifCondition.tree.unwrapParens() as? J.Binary
                            ?: return@visitIf iff
                        if (cond.operator != J.Binary.Type.NotEqual) return@visitIf iff
                        val lhs = cond.left.unwrapParens()
                        val rhs = cond.right.unwrapParens()
                        // Null may sit on either side, so `if (null != x) y = 1` matches as well
                        // as `if (x != null) y = 1`.
                        val hasNull = rhs?.isNullLiteral() == true || lhs?.isNullLiteral() == true
                        if (!hasNull) return@visitIf iff
                        val thenPart = iff.thenPart
                        // A bare assignment counts, and so does a block whose one and only
                        // statement is an assignment; a block of two statements does not.
                        val isAssignment = when (thenPart) {
                            is J.Assignment -> true
                            is J.Block -> thenPart.statements.singleOrNull() is J.Assignment
                            else -> false
                        }
                        if (!isAssignment) return@visitIf iff
                        if (iff.elsePart != null) return@visitIf iff
                        SearchResult.found(iff, "if (x != null) y = ... — consider x?.let { y = ... } or elvis")
                            ?: iff
                    }
                }
            }
        }
}
