/*
 * Defines a composite recipe whose work lies in the five recipes that `getRecipeList` returns.
 * Apart from that list, it supplies only a display name and a description. Each bundled check is
 * defined and configured in its own class.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

/**
 * Groups the recipes that flag `Modifier.…` chain shapes whose order produces
 * subtly-wrong visual or interactive behaviour.
 */
class FindModifierOrderingSmells {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find Compose `Modifier` ordering smells"

        /**
         * The text also covers `weight` outside `Row`/`Column` and long chains, matching the
         * fourth and fifth list entries. The padding-order entry is
         * `findModifierPaddingAfterFillMaxWidth`, which matches only a `fillMaxWidth` receiver.
         */
        override fun getDescription(): String =
            "Modifier chains whose order produces a subtly wrong visual or " +
                "interactive shape: `clickable` painted over by a later `background`, " +
                "`fillMaxWidth` followed by `padding` (inset *after* the fill), and " +
                "`fillMaxSize` immediately followed by a redundant `fillMaxWidth`/`fillMaxHeight`. " +
                "Also surfaces `Modifier.weight(...)` calls outside a `Row`/`Column` " +
                "scope, and overly long chains that could be hoisted into a named modifier."

        /**
         * `FindModifierFillMaxAndPaddingOrderSmell` and `FindModifierPaddingAllEqual` are not in
         * this list.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                findModifierClickableBeforeBackground,
                findModifierPaddingAfterFillMaxWidth,
                findModifierFillMaxWidthAfterFillMaxSize,
                findModifierWeightOutsideRowColumn,
                FindLongModifierChain
            )
    }
}
