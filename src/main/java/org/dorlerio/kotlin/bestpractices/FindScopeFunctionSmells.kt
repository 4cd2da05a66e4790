package org.dorlerio.kotlin.bestpractices

import org.dorlerio.Recipe

/**
 * Composite flag recipe covering scope-function specific smells.
 *
 * - `run { }` empty body
 * - standalone `run { }` with no `this`
 * - `also { }` empty body
 * - `?.let { ... }` with a force-unwrap inside (mixed signals)
 */
class FindScopeFunctionSmells {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find scope-function smells"

        override fun getDescription(): String =
            "`run { }` with empty or no-`this` bodies, `also { }` with empty bodies, and `?.let { \u2026 !! }` patterns where the null-guard and force-unwrap contradict each other."

        /**
         * Runs the four flag recipes together; each keeps its own matching rules and marker, so
         * this recipe adds no checks of its own.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findRunWithEmptyBody,
            findStandaloneRunWithoutThis,
            FindAlsoWithEmptyBody,
            FindForceUnwrapInLet,
        )
    }
}
