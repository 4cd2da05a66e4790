package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flags `x?.let { it }` — the lambda is a pure pass-through. `let`'s entire
 * job is to introduce a binding for the receiver inside the block; when the
 * body just returns the binding, the `let` is a no-op shape. Either the
 * receiver shouldn't be `let`-wrapped, or the lambda was authored with the
 * intent of *transforming* `it` and the body needs to do more.
 */
class `FindLetItIdentity$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `?.let { it }` no-ops"

    override fun getDescription(): String =
        "`x?.let { it }` is structurally equivalent to `x` — the lambda introduces a binding and " +
            "immediately returns it without transforming. Drop the `.let { it }` call."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit { kotlin { visitMethodInvocation { mi ->
                if (!mi.isLet()) return@visitMethodInvocation mi
                val lambda = mi.arguments.firstOrNull() as? J.Lambda
                    ?: return@visitMethodInvocation mi
                // No single body expression, as with an empty or multi-statement lambda, means
                // there is nothing to compare and the call is left alone.
                val expr = lambda.singleBodyExpression()
                    ?: return@visitMethodInvocation mi
                val identifier = expr as? J.Identifier
                    ?: return@visitMethodInvocation mi
                // A named lambda parameter returned as-is is also a pass-through but is not
                // matched, because only the literal `it` is checked.
                if (identifier.simpleName != "it") return@visitMethodInvocation mi
                // Both `x.let { it }` and `x?.let { it }` reach this line, since the shape is
                // checked and not the call operator.
                SearchResult.found(mi, "?.let { it } — drop the call") ?: mi
            } } }
        }
}
