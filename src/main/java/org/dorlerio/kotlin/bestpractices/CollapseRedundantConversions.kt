/*
 * Groups eight rewrite recipes into a single composite that has no visitor of its own; each recipe
 * is named for one conversion chain.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.Recipe

class `CollapseRedundantConversions$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Collapse redundant collection / string conversions"

    override fun getDescription(): String = "Drops needless `toList()`/`toMutableList()`/`toSet()`/`toTypedArray()` " +
            "round-trips and `trimStart().trimEnd()`-style chains that allocate one or more " +
            "intermediate copies. The replacement performs the same conversion in one pass."

    /**
     * Each entry names a distinct chain. Both trim orderings appear because trimStart().trimEnd()
     * and trimEnd().trimStart() are separate call shapes.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        useToSetForDistinctThenToSet,
        useToSetForToListThenToSet,
        useToListForToMutableListThenToList,
        useToTypedArrayForToListThenToTypedArray,
        useToListForToSetThenToList,
        useTrimForTrimStartThenTrimEnd,
        useTrimForTrimEndThenTrimStart,
        useToStringForStringToString
    )
}
