package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `takeUnless { !p }` — the negated form is `takeIf { p }`.
 *
 * `takeUnless` is the right call when the predicate reads naturally
 * in the *negative* direction. `takeUnless { !isOpen }` is
 * information-equivalent to `takeIf { isOpen }` but reads as a
 * double-negative. Inverting brings clarity.
 *
 * Detection-only: flags `takeUnless { !X }` so it can be rewritten
 * as `takeIf { X }`.
 */
class FindTakeUnlessNegated {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `takeUnless { !p }` (double-negative) patterns"
        override fun getDescription() =
            "`takeUnless { !p }` is `takeIf { p }` written with a double negative. " +
            "Inverting `takeUnless`'s predicate to positive form makes the intent immediate."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!isTakeUnless(mi)) return@visitMethodInvocation mi
                        // Only a lambda as the first argument is inspected; a function reference
                        // or a variable predicate is skipped.
                        val lambda = mi.arguments.firstOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                        // The lambda must reduce to a single expression; multi-statement bodies
                        // are skipped even if they end in a negation.
                        val body = lambda.singleBodyExpression() ?: return@visitMethodInvocation mi
                        val unary = body as? J.Unary ?: return@visitMethodInvocation mi
                        // Other unary operators such as numeric negation are ignored; only logical
                        // `!` forms a double negative.
                        if (unary.operator != J.Unary.Type.Not) return@visitMethodInvocation mi
                        // Detection only; swapping to `takeIf { p }` is left to the author.
                        SearchResult.found(mi, "takeUnless { !p } — use takeIf { p }") ?: mi
                    }
                }
            }
        }
    }
}
