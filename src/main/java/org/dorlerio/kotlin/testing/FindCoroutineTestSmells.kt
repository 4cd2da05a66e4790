package org.dorlerio.kotlin.testing

import org.dorlerio.Recipe

/**
 * Search-only recipe: flags legacy or risky coroutine-test patterns:
 * `runBlocking` inside tests, deprecated APIs (`runBlockingTest`, `TestCoroutineDispatcher`),
 * hand-rolled coroutine `@Rule` fields, and `delay` calls inside `runBlocking` test bodies.
 */
class `FindCoroutineTestSmells$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find coroutine-test patterns"

    override fun getDescription(): String = "Search-only bundle for coroutine-testing primitives: " +
        "`runBlocking` inside `@Test`, `runBlockingTest` (deprecated), " +
        "`TestCoroutineDispatcher` (deprecated), JUnit 4 `@Rule` fields named after " +
        "coroutines (hand-rolled `MainCoroutineRule`-style), and `delay(...)` calls " +
        "inside a `runBlocking` test body."

    /**
     * Each entry runs independently; a file can collect markers from several of them at once, such
     * as `runBlocking` and `delay` in the same test.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        FindRunBlockingInTest,
        FindRunBlockingTestCall,
        findTestCoroutineDispatcherUsage,
        FindCoroutineTestRule,
        FindDelayInTest,
    )
}
