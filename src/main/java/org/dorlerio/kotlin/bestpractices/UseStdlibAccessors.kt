/*
 * Groups three accessor rewrites into one composite recipe: `count()` to `length` for strings,
 * `count()` to `size` for collections, and `get(0)` to `first()`.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.Recipe

/**
 * Stdlib accessor swaps — `count()` → `size`/`length`, `get(0)` → `first()`.
 */
class UseStdlibAccessors {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use stdlib accessors for size / first"

        override fun getDescription(): String =
            "Replaces walk-based accessors with their O(1) property/method " +
                "equivalents — `count()`/`length`/`size` and `get(0)`/`first()`."

        /**
         * The composite does no matching of its own; all of its work comes from these entries.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                useLengthForCountNoPredicate,
                useSizeForCountNoPredicate,
                useFirstForGetZero,
            )
    }
}
