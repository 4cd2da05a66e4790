/*
 * Groups three search recipes over Result call sites into one recipe. getRecipeList returns them
 * in a fixed order. It defines no visitor of its own, so every marker comes from the listed
 * children.
 */
package org.dorlerio.kotlin.functional

import org.dorlerio.Recipe

/**
 * Search-only bundle: nudges idiomatic improvements to `kotlin.Result<T>`
 * call sites.
 */
class `FindResultErgonomics$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find `Result<T>` API ergonomics opportunities"

    override fun getDescription() =
        "Search-only bundle for `Result<T>` call sites where a different operator would be clearer: " +
                "`if (result.isSuccess) … else …` (use `.fold(...)`), `Result.map { … }.getOrThrow()` " +
                "(drop the Result wrapper or use `.fold(...)`), and `getOrElse { default }` whose lambda " +
                "ignores the failure (use `getOrDefault(default)`)."

    override fun getRecipeList(): List<Recipe> = listOf(
        FindResultFoldImperative,
        findResultMapWithoutErrorHandling,
        findResultGetOrElseIgnoringFailure
    )
}
