/*
 * Bundles three padding-finding recipes under one display name and description, and exposes them
 * through getRecipeList in the order listed. It has no visitor of its own; the three cases in its
 * description correspond to the three list entries.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

/**
 * Composite recipe for the three `Modifier.padding(...)` shorthand-opportunity
 * recipes, for consumers that just want "find every padding-simplification
 * opportunity".
 */
class FindModifierShorthands {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `Modifier.padding(...)` shorthand opportunities"

        override fun getDescription() =
            "Named-argument `padding(...)` calls whose values reduce to a shorter spelling: equal " +
            "start/end + equal top/bottom collapses to `padding(horizontal = x, vertical = y)`; " +
            "all-equal collapses to `padding(all = x)`; all-zero is a removable no-op."

        /**
         * A new list is built on each call, so callers never share or change a stored list.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findModifierPaddingHorizontalEqualToVertical,
            findModifierPaddingAllEqual,
            findModifierPaddingZero
        )
    }
}
