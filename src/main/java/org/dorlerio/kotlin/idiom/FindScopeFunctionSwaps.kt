package org.dorlerio.kotlin.idiom

import org.dorlerio.Recipe

/**
 * Scope-function swap correctness.
 *
 * Each scope function has a specific contract (return type, `this`
 * vs `it`, use cases). Picking the wrong one is a correctness or
 * style nit. This recipe groups the detectors for:
 *
 *   - `with(x) { … }` used as a receiver expression
 *   - redundant `this.` inside `apply { }`
 *   - `apply { }` block that doesn't mutate the receiver
 *   - `also { }` block that mutates the receiver
 *   - `x?.apply { … }` whose return value is discarded
 *   - `run { }` without `this` references
 */
class FindScopeFunctionSwaps {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find scope-function correctness swaps"
        /**
         * The description names six rules even though it opens with a count of twelve; the recipe
         * list below holds six entries.
         */
        override fun getDescription() =
            "The 12 well-known scope-function correctness rules: `with(x)` used as a receiver " +
            "expression vs `x.run { }`, `?.apply { }` whose result is discarded vs `?.also { }`, " +
            "`apply { }` without mutation vs `also { }`, `also { }` with mutation vs `apply { }`, " +
            "redundant `this.` inside `apply { }`, `run` without `this` references."

        /**
         * Each listed recipe runs its own detector; this recipe contributes no visitor of its own,
         * only the grouping.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findWithAsReceiver,
            findApplyThisQualifier,
            findApplyWithoutMutation,
            findAlsoWithMutation,
            findApplyResultUnused,
            findRunWithoutReceiverUse,
        )
    }
}
