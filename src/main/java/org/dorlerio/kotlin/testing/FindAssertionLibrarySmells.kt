package org.dorlerio.kotlin.testing

import org.dorlerio.Recipe

/**
 * Search-only bundle of two assertion-library checks:
 *
 * 1. **Hamcrest `assertThat(actual, is(expected))`**.
 *
 * 2. **AssertJ `.extracting("name").contains(...)`**, the reflective
 *    `extracting` form followed by `contains`.
 */
class `FindAssertionLibrarySmells$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find assertion-library smells"

    override fun getDescription(): String = "Search-only bundle for assertion-library specifics: Hamcrest's " +
        "`assertThat(actual, is(expected))` form, and AssertJ's reflective `.extracting(\"name\")` " +
        "followed by `.contains(...)`."

    /**
     * Composite only; each listed recipe keeps its own matching rules, so removing an entry drops
     * that check entirely.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findHamcrestAssertThatUsage,
        findAssertJChainUsingExtractingThenContains,
    )
}
