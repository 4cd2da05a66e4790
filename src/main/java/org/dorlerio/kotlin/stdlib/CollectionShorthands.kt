/*
 * Groups eight collection round-trip rewrites into one recipe whose only behaviour is the list of
 * sub-recipes it returns.
 */
package org.dorlerio.kotlin.stdlib

import org.dorlerio.Recipe

class CollectionShorthands {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Apply Kotlin collection shorthands"

        override fun getDescription(): String =
            "Replaces round-trip conversions (`asSequence().toList()`, `toList().toSet()`, `toSet().toList()`, …) with the dedicated stdlib operator they're imitating."

        /**
         * The entries are the shared instances held in Stdlib.kt's top-level values, so these same
         * recipe objects also reach the stdlib bundle through this group.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                useTakeForSubListFromZero,
                useAsSequenceToListIdentity,
                useToSetForToListToSet,
                useDistinctForToSetToList,
                useDistinctForToHashSetToList,
                useToListForListToList,
                useSetForMutableSetToSet,
                useDistinctForToSetToMutableList,
            )
    }
}
