package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

/**
 * Material 3 wrapper composables that add a layout node and a styling pass for exactly one
 * child: `Surface { OneChild() }` and `Card { OneChild() }`. Audit for redundancy — the same
 * styling can usually be expressed by passing `Modifier.background`/`Modifier.shadow` to the
 * child.
 */
class `FindUnnecessaryComposeWrappers$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find single-child wrapper composables (Material 3)"

    override fun getDescription(): String = "Material 3 wrapper composables that add a layout node and a styling pass for " +
        "exactly one child: `Surface { OneChild() }` and `Card { OneChild() }`. " +
        "Audit for redundancy — the same styling can usually be expressed by passing " +
        "`Modifier.background`/`Modifier.shadow` to the child."

    /**
     * Composite recipe: it has no visitor of its own, and each listed recipe runs its own search.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        FindSurfaceWithSingleChild,
        FindCardWithSingleChild
    )
}
