/*
 * Groups fourteen rewrite recipes about sort, reverse and mutable-list chains. Like the other
 * bundles, it only names them in getRecipeList and adds no visitor.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.Recipe

class `CollapseSortAndReverse$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Collapse `sorted().first/last()` and `reversed().first/last()` chains"
    override fun getDescription(): String =
        "Replaces O(n log n) sorts whose only purpose is to read one element with the " +
            "equivalent O(n) `min`/`max`/`minBy`/`maxBy`, and elides unnecessary `reversed()` " +
            "copies before `first`/`last`."

    /**
     * The first ten entries deal with sorting and reversal. The last four target
     * `...ToMutableList` chains with `mapTo`, `filterTo`, `filterNotTo` and `flatMapTo`, which
     * neither the display name nor the description mentions.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        useMinForSortedFirst,
        useMaxForSortedLast,
        useMaxForSortedDescendingFirst,
        useMinForSortedDescendingLast,
        useMinByForSortedByFirst,
        useMaxByForSortedByLast,
        useLastForReversedFirst,
        useFirstForReversedLast,
        useSortedByDescendingForSortedByReversed,
        useSortedDescendingForSortedReversed,
        useMapToForMapToMutableList,
        useFilterToForFilterToMutableList,
        useFilterNotToForFilterNotToMutableList,
        useFlatMapToForFlatMapToMutableList,
    )
}
