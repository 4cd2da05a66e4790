package org.dorlerio.kotlin.performance

import org.dorlerio.Recipe

/**
 * Iteration-shape smells.
 *
 * Aggregates [FindForEachWithIndexedAccess], which covers the
 * `for (i in xs.indices) { ... xs[i] ... }` shape that maps to forEachIndexed.
 */
class `FindIterationSmells$KtRecipe` : Recipe() {

    override fun getDisplayName() = "Find iteration-shape smells"

    override fun getDescription() = "Flags iteration idioms that have a clearer, allocation-equivalent Kotlin form — " +
            "currently the `for (i in xs.indices) { val x = xs[i] }` shape that `forEachIndexed { i, x -> }` replaces."

    /**
     * The aggregate runs only the recipes listed here, so a new iteration-smell recipe flags
     * nothing through this entry point until it is added.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findForEachWithIndexedAccess
    )
}
