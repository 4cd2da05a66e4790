package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `x.takeIf { p }?.let { … }` collapses to a single-shot conditional.
 * A direct fold is `if (p) x.let { … } else null` (or `x.run { … }`
 * if the lambda wants `this`). The chain version reads twice —
 * the `takeIf` and the safe-`let` are saying "do this thing only
 * if `p(x)` is true" but in two halves separated by `?.`.
 *
 * This recipe flags the chain when it's two adjacent method calls —
 * `takeIf` or `takeUnless` followed by `let`.
 *
 * Detection-only: the IF-form's exact shape depends on whether the
 * consequence uses the value (`it`) or just runs side effects.
 * Flag and let the author decide.
 */
class FindTakeIfChainedLet {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `x.takeIf { p }?.let { ... }` patterns"
        override fun getDescription() =
            "`x.takeIf { p }?.let { … }` is a guard-then-transform expressed as two calls plus " +
            "a safe-call. `if (p) x.let { … } else null` (or `x.takeIf(p)?.run { … }`) is the " +
            "same in one operator without the implicit `null` bridge."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // Whether the call uses `?.` or a plain `.` is not checked; both forms are
                    // flagged.
                    visitMethodInvocation { mi ->
                        if (!mi.isLet()) return@visitMethodInvocation mi
                        // The chain must be adjacent: `let` directly on a `takeIf` or `takeUnless`
                        // call, not on a variable holding its result.
                        val outer = mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                        // `takeUnless` is accepted as well, so the suggested `if` form then needs
                        // the predicate negated.
                        if (!outer.isTakeIf() && !isTakeUnless(outer)) return@visitMethodInvocation mi
                        // The marker sits on the `let` call, the outer end of the chain.
                        SearchResult.found(mi, "takeIf { }?.let { } — verify the chain reads top-down") ?: mi
                    }
                }
            }
        }
    }
}
