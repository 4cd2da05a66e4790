/*
 * Groups the logging search recipes into a single composite that itself marks nothing and only
 * supplies a name, a description and a child list. All detection happens in the child recipes
 * returned by getRecipeList.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.Recipe

/**
 * Composite recipe: search-only sweep of Kotlin logging smells.
 */
class `Logging$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find Kotlin logging smells"
    override fun getDescription(): String = "Search-only recipes for SLF4J, kotlin-logging, `java.util.logging`, " +
            "log4j 1.x, and `println`/`printStackTrace` usage. Covers eager-message " +
            "construction (string templates and concatenation), redundant level-check " +
            "guards, `LoggerFactory.getLogger` shapes that could be " +
            "`KotlinLogging.logger { }`, unstructured-output calls that bypass the " +
            "logger, and logger-declaration smells (naming, visibility, " +
            "instance-field placement)."

    /**
     * This composite delegates to these six recipes, so a new category of logging smell has to be
     * added here to run as part of the sweep.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findEagerLogMessages,
        findLoggerGuards,
        findLoggerFactoryMigrationCandidates,
        findPrintAndPrintStackTrace,
        findLegacyLoggerLibraries,
        findLoggerDeclarationSmells,
    )
}
