/*
 * Groups four test-shape searches into one parent recipe that defines no visitor of its own. All
 * of its work comes from the recipes returned by getRecipeList.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.Recipe

class FindTestFixtureSmells {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find test fixture / setup smells"

        override fun getDescription(): String =
            "Search-only bundle for test-method shape issues: empty `@Test` bodies, " +
                    "`@Test` methods without any recognized assertion call, `@Test` methods with " +
                    "many assertions (consider parameterized), and `@BeforeEach`/`@Before` methods " +
                    "reassigning instance state (lateinit var hint)."

        /**
         * A new four-element list is built on every call, because the function body is an
         * expression, and each entry must evaluate to a Recipe.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                findEmptyTestBody,
                findTestNoAssertions,
                findTooManyAssertions,
                FindBeforeEachReinitializingFinal,
            )
    }
}
