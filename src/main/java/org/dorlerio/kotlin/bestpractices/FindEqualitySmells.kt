package org.dorlerio.kotlin.bestpractices

import org.dorlerio.Recipe

/**
 * Equality / comparison smells.
 *
 * - `===` / `!==` reference comparisons — usually `==` is meant.
 * - `x == true` / `x == false` longhand — drop to `x` or `!x` when nullability allows.
 * - `x.compareTo(y) > 0` — use the comparison operator directly.
 */
class FindEqualitySmells {

    /**
     * This recipe has no visitor of its own and only aggregates the three child recipes below.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find equality / comparison smells"

        override fun getDescription(): String =
            "`===` / `!==` referential checks (usually `==` is meant), `x == true|false` longhand " +
            "for Boolean, and `x.compareTo(y) > 0` calls that should use the comparison operator directly."

        /**
         * Order here is the order the child recipes run; each is independent and marks only its
         * own pattern.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findReferentialEquality,
            findEqualsToBooleanLiteral,
            findCompareToInsteadOfOperator,
        )
    }
}
