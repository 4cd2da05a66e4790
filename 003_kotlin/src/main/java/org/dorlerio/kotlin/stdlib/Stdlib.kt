package org.dorlerio.kotlin.stdlib

import org.dorlerio.Recipe

/**
 * Each value holds one shared recipe instance, so bundles that list the same value reuse it rather
 * than constructing copies.
 */
val UseTakeForSubListFromZero: Recipe = UseTakeForSubListFromZero.KtRecipe()

val UseAsSequenceToListIdentity: Recipe = UseAsSequenceToListIdentity.KtRecipe()

val UseToSetForToListToSet: Recipe = UseToSetForToListToSet.KtRecipe()

val UseDistinctForToSetToList: Recipe = UseDistinctForToSetToList.KtRecipe()

val UseDistinctForToHashSetToList: Recipe = UseDistinctForToHashSetToList.KtRecipe()

val UseToListForListToList: Recipe = UseToListForListToList.KtRecipe()

val UseSetForMutableSetToSet: Recipe = UseSetForMutableSetToSet.KtRecipe()

val UseDistinctForToSetToMutableList: Recipe = UseDistinctForToSetToMutableList.KtRecipe()

val UseEmptyMapForMapOfNoArgs: Recipe = UseEmptyMapForMapOfNoArgs.KtRecipe()

val UseEmptySetForSetOfNoArgs: Recipe = UseEmptySetForSetOfNoArgs.KtRecipe()

val UseEmptyListForListOfNoArgs: Recipe = UseEmptyListForListOfNoArgs.KtRecipe()

val UseStringIsBlankForTrimIsEmpty: Recipe = UseStringIsBlankForTrimIsEmpty.KtRecipe()

val UseStringIsNotBlankForTrimIsNotEmpty: Recipe = UseStringIsNotBlankForTrimIsNotEmpty.KtRecipe()

val UseStringTakeForSubstringFromZero: Recipe = UseStringTakeForSubstringFromZero.KtRecipe()

val UseStringDropForSubstring: Recipe = UseStringDropForSubstring.KtRecipe()

val CollectionShorthands: Recipe = CollectionShorthands.KtRecipe()

val EmptyConstructorShorthands: Recipe = EmptyConstructorShorthands.KtRecipe()

val StringShorthands: Recipe = StringShorthands.KtRecipe()

/**
 * The Stdlib value shadows the class name Stdlib; Stdlib.KtRecipe() still resolves to the nested
 * class, because a qualified name with a nested class is read as a type path.
 */
val Stdlib: Recipe = Stdlib.KtRecipe()

/**
 * The aggregate never rewrites code itself; every edit comes from a leaf recipe in its groups.
 */
class Stdlib {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Apply Kotlin standard-library idioms"

        override fun getDescription(): String =
            "Opinionated bundle of every Kotlin stdlib-shorthand recipe in this module: round-trip elimination, empty-factory preference, and string `isBlank`/`take`/`drop` folds. Complementary to `Performance` (which focuses on chain collapses) and `BestPractices` (which focuses on flagging smells)."

        /**
         * Bundles only the three group recipes; the single-idiom values above reach this bundle
         * through those groups.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                CollectionShorthands,
                EmptyConstructorShorthands,
                StringShorthands,
            )
    }
}
