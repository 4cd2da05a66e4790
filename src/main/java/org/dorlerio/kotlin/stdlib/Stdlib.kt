/*
 * Creates one shared instance of every stdlib recipe as a top-level value and defines the Stdlib
 * bundle on top of them. Fifteen leaf values come first, then the three group values that list
 * them, then stdlib, which lists the groups, so declaration order follows the nesting. The group
 * recipes read these values instead of constructing recipes, so each recipe object is shared by
 * every list that names it.
 */
package org.dorlerio.kotlin.stdlib

import org.dorlerio.Recipe

/**
 * Each value calls a nested KtRecipe constructor once, when the file's top-level values are
 * initialised.
 */
val useTakeForSubListFromZero: Recipe = UseTakeForSubListFromZero.KtRecipe()

val useAsSequenceToListIdentity: Recipe = UseAsSequenceToListIdentity.KtRecipe()

val useToSetForToListToSet: Recipe = UseToSetForToListToSet.KtRecipe()

val useDistinctForToSetToList: Recipe = UseDistinctForToSetToList.KtRecipe()

val useDistinctForToHashSetToList: Recipe = UseDistinctForToHashSetToList.KtRecipe()

val useToListForListToList: Recipe = UseToListForListToList.KtRecipe()

val useSetForMutableSetToSet: Recipe = UseSetForMutableSetToSet.KtRecipe()

val useDistinctForToSetToMutableList: Recipe = UseDistinctForToSetToMutableList.KtRecipe()

val useEmptyMapForMapOfNoArgs: Recipe = UseEmptyMapForMapOfNoArgs.KtRecipe()

val useEmptySetForSetOfNoArgs: Recipe = UseEmptySetForSetOfNoArgs.KtRecipe()

val useEmptyListForListOfNoArgs: Recipe = UseEmptyListForListOfNoArgs.KtRecipe()

val useStringIsBlankForTrimIsEmpty: Recipe = UseStringIsBlankForTrimIsEmpty.KtRecipe()

val useStringIsNotBlankForTrimIsNotEmpty: Recipe = UseStringIsNotBlankForTrimIsNotEmpty.KtRecipe()

val useStringTakeForSubstringFromZero: Recipe = UseStringTakeForSubstringFromZero.KtRecipe()

val useStringDropForSubstring: Recipe = UseStringDropForSubstring.KtRecipe()

/**
 * The eight, three and four leaves listed by these groups add up to all fifteen leaf values above,
 * each in exactly one group.
 */
val collectionShorthands: Recipe = CollectionShorthands.KtRecipe()

val emptyConstructorShorthands: Recipe = EmptyConstructorShorthands.KtRecipe()

val stringShorthands: Recipe = StringShorthands.KtRecipe()

/**
 * The value is named like the class Stdlib with its first letter lowered, since a value may not
 * stand beside a class of the same name.
 */
val stdlib: Recipe = Stdlib.KtRecipe()

class Stdlib {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Apply Kotlin standard-library idioms"

        override fun getDescription(): String =
            "Opinionated bundle of every Kotlin stdlib-shorthand recipe in this module: round-trip elimination, empty-factory preference, and string `isBlank`/`take`/`drop` folds. Complementary to `Performance` (which focuses on chain collapses) and `BestPractices` (which focuses on flagging smells)."

        /**
         * Only the three groups are listed; every leaf reaches this bundle through its group.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                collectionShorthands,
                emptyConstructorShorthands,
                stringShorthands,
            )
    }
}
