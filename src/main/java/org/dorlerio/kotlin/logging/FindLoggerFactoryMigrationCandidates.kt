package org.dorlerio.kotlin.logging

import org.dorlerio.Recipe

/**
 * Bundles every shape of `LoggerFactory.getLogger` call into one aggregator.
 *
 * The shapes covered:
 * - **class-literal form**: `LoggerFactory.getLogger(SomeClass::class.java)` (own recipe).
 * - **`this::class.java` form**: `LoggerFactory.getLogger(this::class.java)` — bound to the
 *   *runtime* class instead of the *declaring* class (own recipe).
 * - **string-name form**: `LoggerFactory.getLogger("some-name")` (own recipe).
 */
class FindLoggerFactoryMigrationCandidates : KotlinRecipe(
    name = "org.dorlerio.kotlin.logging.FindLoggerFactoryMigrationCandidates",
    displayName = "Find `LoggerFactory.getLogger` migration candidates",
    description = "Bundles the SLF4J `LoggerFactory.getLogger` shapes — class-literal, " +
            "`this::class.java`, and string-name. Each is a candidate for kotlin-logging's " +
            "`KotlinLogging.logger { }`."
) {
    /**
     * The three members do not overlap: a class literal goes to exactly one of the first two
     * depending on whether its name is "this", and string literals go only to the third.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findLoggerFactoryGetLogger,
        findLoggerFactoryGetLoggerWithThisClass,
        findLoggerFactoryGetLoggerWithStringName
    )
}
