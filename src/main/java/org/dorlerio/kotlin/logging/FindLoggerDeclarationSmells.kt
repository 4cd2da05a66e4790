package org.dorlerio.kotlin.logging

import org.dorlerio.Recipe

/**
 * Bundles the logger-shape checks: variable naming (`log` vs `logger`), `private` modifier on
 * companion-object loggers, and non-companion instance loggers (one per construction). Flag
 * all three; the human picks the project's preferred convention.
 */
class FindLoggerDeclarationSmells : KotlinRecipe(
    name = "org.dorlerio.kotlin.logging.FindLoggerDeclarationSmells",
    displayName = "Find logger declaration smells",
    description = "Bundles `log` vs `logger` naming, missing `private` on companion-object loggers, " +
            "and instance-field loggers (one per allocation). The shape consensus is " +
            "`private val log = LoggerFactory.getLogger(...)` in a companion object."
) {
    /**
     * Each member recipe checks a different declaration shape, so one declaration can be flagged
     * by more than one of them.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findLoggerFieldNamedLog,
        FindCompanionLoggerWithoutPrivate,
        FindLoggerNotInCompanion
    )
}
