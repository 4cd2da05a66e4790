/*
 * Bundles seventeen collection-chain rewrite recipes under one display name and description. The
 * class defines no visitor of its own, so whatever it changes comes only from the recipes returned
 * by getRecipeList.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.Recipe

class `CollapseFilterTerminals$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Collapse `filter { p }.<terminal>()` chains"
    override fun getDescription(): String =
        "Folds predicate-taking terminals (`first`, `last`, `count`, `any`, `none`, " +
            "`single`, `firstOrNull`, `lastOrNull`, `singleOrNull`) and `sumOf`/`maxOf`/`minOf` " +
            "selectors into the upstream `filter` or `map`, avoiding the intermediate list " +
            "materialization."

    /**
     * Beyond the terminals named in the description, the last three entries fold `map` followed by
     * `filterNotNull`, `first` or `firstOrNull`. Keep the description in step when entries are
     * added or removed.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        useFirstWithPredicate,
        useLastWithPredicate,
        useCountWithPredicate,
        useAnyWithPredicate,
        useNoneWithPredicate,
        useFirstOrNullWithPredicate,
        useLastOrNullWithPredicate,
        useSingleWithPredicate,
        useSingleOrNullWithPredicate,
        useAnyWithPredicateInsteadOfFilterAny,
        useNoneWithPredicateInsteadOfFilterNone,
        useSumOfWithSelector,
        useMaxOfWithSelector,
        useMinOfWithSelector,
        useMapNotNullForMapFilterNotNull,
        useFirstNotNullOfForMapFirst,
        useFirstNotNullOfOrNullForMapFirstOrNull,
    )
}
