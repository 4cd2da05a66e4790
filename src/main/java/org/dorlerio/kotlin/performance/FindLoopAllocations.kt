package org.dorlerio.kotlin.performance

import org.dorlerio.Recipe

/**
 * Per-iteration allocations that should be hoisted, or reused / cleared.
 *
 * Always-bad in hot loops:
 *  - [FindListOfInLoops]
 *  - [FindMutableListOfInLoops]
 *  - [FindMutableMapOfInLoops]
 */
class `FindLoopAllocations$KtRecipe` : Recipe() {

    override fun getDisplayName() = "Find collection construction inside loops"

    /**
     * The description names the three calls covered, so it should change whenever the recipe list
     * changes.
     */
    override fun getDescription() = "Flags `listOf` / `mutableListOf` / `mutableMapOf` calls that allocate a fresh " +
            "collection on every loop iteration. Hoist constants or `clear()`-and-reuse a single instance."

    /**
     * These three recipes run together under this one name; each one also keeps its own separate
     * identity, so it can be run by itself.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findListOfInLoops,
        findMutableListOfInLoops,
        findMutableMapOfInLoops
    )
}
