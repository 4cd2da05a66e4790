/*
 * Groups Modifier-related checks into one composite recipe whose only logic is the list it
 * returns.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

/**
 * Composite of validators over `Modifier` allocations and chain order.
 */
class `FindComposeModifierIssues$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find Compose `Modifier` smells"
    override fun getDescription() =
        "Modifier-chain shapes that allocate per recomposition (`Modifier.padding(...)` inline), " +
            "branch with structurally distinct chains (`if (x) Modifier.foo() else Modifier`), " +
            "or stack `fillMax`/`padding` in a layout-changing order. Each match needs the " +
            "author's intent to fix correctly."
    /**
     * This list, not the description, decides what runs: it holds the three chain shapes the
     * description names plus the Canvas and Dp checks.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findInlineModifierConstruction,
        FindConditionalModifier,
        findModifierFillMaxAndPaddingOrderSmell,
        FindCanvasInComposable,
        FindDpAllocationInComposableBody,
    )
}
