package org.dorlerio.kotlin.bestpractices

import org.dorlerio.Recipe

/**
 * Stdlib accessor swaps — `count()` → `size`/`length`, `get(0)` → `first()`.
 */
class UseStdlibAccessors {
    class KtRecipe : Recipe() {
        override val displayName: String
            get() = "Use stdlib accessors for size / first"

        override val description: String
            get() = "Replaces walk-based accessors with their O(1) property/method " +
                "equivalents — `count()`/`length`/`size` and `get(0)`/`first()`."

        override val recipeList: List<Recipe>
            get() = listOf(
                UseLengthForCountNoPredicate,
                UseSizeForCountNoPredicate,
                UseFirstForGetZero,
            )
    }
}
