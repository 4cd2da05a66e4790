package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe

/**
 * **Where it lives.** Slice / context tests and reactive-web tests.
 *
 * **What it looks like.** `@MockBean` / `@SpyBean` lateinit-var fields (often a plain unit test
 * would do), `MockMvcBuilders.standaloneSetup` (consider `@AutoConfigureMockMvc`), and
 * `WebTestClient` tests that don't drain the publisher with `StepVerifier`.
 */
class FindSpringTestingSmells : Recipe() {
    override fun getDisplayName(): String = "Find Spring testing smells"
    override fun getDescription(): String =
        "`@MockBean` / `@SpyBean` lateinit-var fields (often a plain unit test would do), " +
                "`MockMvcBuilders.standaloneSetup` (consider `@AutoConfigureMockMvc`), and " +
                "`WebTestClient` tests that don't drain the publisher with `StepVerifier`."

    /**
     * `FindMockBeanOnField` and `FindSpyBeanOnField` both mark the class name, so a class with
     * both kinds of field carries two markers.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findMockBeanOnField,
        findSpyBeanOnField,
        findMockMvcStandalone,
        findReactiveTestWithoutStepVerifier
    )
}
