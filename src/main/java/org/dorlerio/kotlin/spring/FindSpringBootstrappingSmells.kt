package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe

/**
 * Spring Boot bootstrapping idioms read differently when ported from Java:
 *
 *   - `SpringApplication.run(MyApp::class.java, *args)`  ↔  Kotlin Spring
 *     Boot's reified helper `runApplication<MyApp>(*args)`.
 *   - `fun main(args: Array<String>) { SpringApplication.run(MyApp::class.java, *args) }`
 *     ↔  the same one-liner via `runApplication`.
 *
 * Composite — see [FindSpringApplicationRunJava], [FindMainMethodWithSpringApplicationRun].
 */
class FindSpringBootstrappingSmells {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find Spring Boot bootstrapping smells"
        override fun getDescription() = "Bootstrap code that hasn't been Kotlinized: Java-style " +
                "`SpringApplication.run(MyApp::class.java, ...)` calls and `main` wrappers " +
                "that could collapse to a one-line `runApplication<MyApp>(*args)`."

        /**
         * Both children run on each source; a `main` that wraps the Java-style call may be flagged
         * by each of them.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findSpringApplicationRunJava,
            findMainMethodWithSpringApplicationRun,
        )
    }
}
