package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * Flags `x?.let { ... } ?: y` patterns. Two intents collapsed into one expression
 * — the safe-call transform and a fallback — reads backwards; the natural-reading
 * form is `if (x != null) ... else y` (or extracting the elvis branch out of the
 * chain). The recipe flags the pattern so a human can decide which form applies.
 */
class `FindLetElvis$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `x?.let { } ?: y` patterns"

    override fun getDescription(): String =
        "`x?.let { … } ?: y` mixes two intents — transform-when-present and fall-back — into a single " +
            "expression. Inverts the natural reading order; consider an explicit `if (x != null) … else y` or pull " +
            "the elvis branch out for clarity."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit { kotlin { visitExpression { expr ->
                val bin = expr as? K.Binary ?: return@visitExpression expr
                if (bin.operator != K.Binary.Type.Elvis) return@visitExpression expr
                // The let call must be the direct left operand, so a let nested deeper inside the
                // left side is not matched.
                val invocation = bin.left as? J.MethodInvocation ?: return@visitExpression expr
                if (!invocation.isLet()) return@visitExpression expr
                // The marker goes on the whole elvis expression, not the let call, so both halves
                // are highlighted together.
                SearchResult.found(bin, "x?.let { } ?: y — verify intent (transform vs fallback)") ?: expr
            } } }
        }
}
