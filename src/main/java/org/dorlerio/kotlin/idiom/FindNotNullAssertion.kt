/*
 * Marks each Kotlin `!!` unary expression with a search result instead of rewriting it. Under the
 * null-assertion polish list, `f(x!!)` also gets a separate marker on the call from the argument
 * recipe.
 */
package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * The `!!` operator throws a generic `NullPointerException` with no context.
 * `requireNotNull(x) { "explain why" }` or `x ?: error("explain why")`
 * produces a message that points at the assumption.
 */
@Suppress("unused")
class `FindNotNullAssertion$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `!!` non-null assertions"

    override fun getDescription(): String =
        "The `!!` operator throws a generic `NullPointerException` with no context. " +
            "`requireNotNull(x) { \"explain why\" }` or `x ?: error(\"explain why\")` produces a " +
            "message that points at the assumption."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // Visiting every expression reaches `!!` in any position, including arguments,
                // receivers and assignments.
                visitExpression { expr ->
                    val u = expr as? K.Unary ?: return@visitExpression expr
                    // Every other unary operator is returned untouched.
                    if (u.operator != K.Unary.Type.NotNull) return@visitExpression expr
                    // The marker goes on the unary node itself, and the original expression is
                    // kept if `found` yields null.
                    SearchResult.found(u, "!! — prefer requireNotNull(x) { ... } or elvis-error") ?: expr
                }
            }
        }
    }
}
