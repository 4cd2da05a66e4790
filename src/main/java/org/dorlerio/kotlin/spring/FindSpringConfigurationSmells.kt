package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe

/**
 * **Where it lives.** Configuration classes and property carriers.
 *
 * **What it looks like.** Configuration scattered across `@Value` lateinit-var reads, untyped
 * `Environment.getProperty(...)` calls, `@ConfigurationProperties` carriers that aren't
 * `data class`, `@Bean fun foo(): X = X()` candidates for the `beans { }` Kotlin DSL, and
 * misplaced `@PropertySource` on non-`@Configuration` classes.
 */
class FindSpringConfigurationSmells : Recipe() {
    override fun getDisplayName(): String = "Find Spring configuration smells"
    override fun getDescription(): String =
        "Configuration scattered across `@Value` lateinit-var reads, untyped " +
                "`Environment.getProperty(...)` calls, `@ConfigurationProperties` carriers " +
                "that aren't `data class`, `@Bean fun foo(): X = X()` candidates for the " +
                "`beans { }` Kotlin DSL, and misplaced `@PropertySource` on non-`@Configuration` classes."

    /**
     * Running this recipe runs each listed sub-recipe in turn. Adding a new configuration check
     * means adding it here, and the description above should stay in step with this list.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findValueAnnotationOnLateinit,
        findEnvironmentGetProperty,
        findConfigurationPropertiesWithoutData,
        FindBeanLambdaCandidate,
        findPropertySourceOnNonConfiguration
    )
}
