package org.dorlerio.kotlin.testing

import org.dorlerio.Recipe

/**
 * Bundle of search-recipes that have direct Kotest equivalents. Each surfaces
 * a different style of assertion idiom that's idiomatic Java and chore-y in
 * Kotlin:
 *
 * - `assertEquals(expected, actual)` → `actual shouldBe expected`
 * - `assertTrue(cond)` / `assertFalse(cond)` → `cond.shouldBeTrue()` / `cond.shouldBeFalse()`
 * - `assertNull(x)` / `assertNotNull(x)` → `x.shouldBeNull()` / `x.shouldNotBeNull()`
 * - `assertThrows<E> { ... }` → `shouldThrow<E> { ... }` (already Kotest-shaped)
 * - `@Test fun test_foo_bar()` → `@Test fun \`foo bar\`()` (idiomatic Kotlin test names)
 */
class FindKotestCandidates : CustomRecipeSpec {
    /**
     * This recipe has no visitor of its own; all matching comes from the sub-recipes in
     * recipeList.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find Kotest migration candidates"

        override fun getDescription(): String =
                "Search-only bundle for assertion call sites that have direct Kotest " +
                "equivalents: `assertEquals` (`shouldBe`), `assertTrue`/`assertFalse` " +
                "(`shouldBeTrue`/`shouldBeFalse`), `assertNull`/`assertNotNull` " +
                "(`shouldBeNull`/`shouldNotBeNull` with smart-cast), `assertThrows` " +
                "(`shouldThrow`), plus snake_case test names that Kotlin's backtick " +
                "syntax can replace with sentence-style names."

        /**
         * The list is rebuilt on each access from shared recipe instances; the order sets the
         * order in which the sub-recipes run.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                findAssertEqualsCandidateForKotest,
                findAssertTrueCandidateForKotest,
                findAssertFalseCandidateForKotest,
                findAssertNullCandidateForKotest,
                findAssertNotNullCandidateForKotest,
                findAssertThrowsCandidateForKotest,
                findFunctionTestNamedWithUnderscores,
            )
    }

    override val recipe: Recipe = KtRecipe()
}
