/*
 * This is the top-level Kotlin testing recipe, and it defines no visitor of its own. It only
 * aggregates seven child recipes and bundles, among them the fixture and framework-setup bundles
 * defined above. Its description promises search markers only, with nothing rewritten, and each
 * visitor shown here returns either its input node or a marked copy.
 */
package org.dorlerio.kotlin.testing

import org.dorlerio.Recipe

class Testing {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Modernize Kotlin test code"

        override fun getDescription(): String =
            "Find Kotlin-specific test patterns: mockito-kotlin usage where mockk " +
                    "would be idiomatic, deprecated `runBlocking` / `TestCoroutineDispatcher` " +
                    "patterns, Kotest assertion migration candidates, empty / assertion-less / " +
                    "many-assertion test bodies, snake_case test names, and Hamcrest call sites " +
                    "that fluent assertion libraries (AssertJ, Kotest) replace cleanly. Each " +
                    "match is a `SearchResult` for review — nothing is rewritten automatically. " +
                    "For bulk JUnit 4 → JUnit 5 annotation/assertion migration, apply " +
                    "`JUnit4to5Migration` from `rewrite-testing-frameworks`."

        /**
         * There are seven entries, and the list is rebuilt on each call. The lower-camel names
         * findJUnitFunctionWithPublic, findKotestCandidates, findTestFixtureSmells and
         * findTestFrameworkSetupSmells are referenced as they stand, and each must evaluate to a
         * Recipe value.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                findJUnitFunctionWithPublic,
                findKotestCandidates,
                FindMockitoSmells,
                FindCoroutineTestSmells,
                findTestFixtureSmells,
                FindAssertionLibrarySmells,
                findTestFrameworkSetupSmells,
            )
    }
}
