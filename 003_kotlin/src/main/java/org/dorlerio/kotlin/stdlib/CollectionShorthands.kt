package org.dorlerio.kotlin.stdlib

import org.dorlerio.Recipe

class CollectionShorthands {
    class KtRecipe : Recipe() {
        override val displayName
            get() = "Apply Kotlin collection shorthands"

        override val description
            get() = "Replaces round-trip conversions (`asSequence().toList()`, `toList().toSet()`, `toSet().toList()`, …) with the dedicated stdlib operator they're imitating."

        /**
         * Each entry removes a round trip through an intermediate collection; the leaf recipes
         * work on their own, so their order here carries no dependency.
         */
        override val recipeList: List<Recipe>
            get() = listOf(
                UseTakeForSubListFromZero,
                UseAsSequenceToListIdentity,
                UseToSetForToListToSet,
                UseDistinctForToSetToList,
                UseDistinctForToHashSetToList,
                UseToListForListToList,
                UseSetForMutableSetToSet,
                UseDistinctForToSetToMutableList,
            )
    }
}
