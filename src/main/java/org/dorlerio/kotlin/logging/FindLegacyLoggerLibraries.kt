package org.dorlerio.kotlin.logging

import org.dorlerio.Recipe

/**
 * Bundle recipe for legacy logger-library usage. Composes the per-API finders
 * so a single recipe invocation surfaces all entry points.
 */
class FindLegacyLoggerLibraries {
    /**
     * Adds no visitor of its own; its effect is only the combined effect of the listed recipes.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find legacy logger-library usage"

        override fun getDescription(): String =
            "Bundles `java.util.logging` and log4j 1.x finders. Both predate structured logging and " +
            "should migrate to SLF4J or kotlin-logging."

        /**
         * Each listed recipe marks independently; order decides which runs first but each skips
         * nodes it already marked.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                findJulLoggerGetLogger,
                findJulLoggerLog,
                findLog4j1Logger,
            )
    }
}
