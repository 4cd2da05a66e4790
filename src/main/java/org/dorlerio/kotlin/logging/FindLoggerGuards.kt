package org.dorlerio.kotlin.logging

import org.dorlerio.Recipe

/**
 * Bundles every shape of `if (log.isXxxEnabled) ...` guard, one recipe per level: trace,
 * debug, info, warn and error. With kotlin-logging's lambda form or SLF4J's `{}` placeholder
 * form, the level check is built into the call.
 */
class FindLoggerGuards : KotlinRecipe(
    name = "org.dorlerio.kotlin.logging.FindLoggerGuards",
    displayName = "Find redundant logger level-check guards",
    description = "Bundles `if (log.isXxxEnabled) ...` finders. With kotlin-logging's lambda form " +
            "or SLF4J's `{}` placeholder form, the level check is built into the call."
) {
    /**
     * There is one finder per level, from trace to error, so that a team can turn individual
     * levels on or off instead of taking all of them.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findIsTraceEnabledGuard,
        findIsDebugEnabledGuard,
        findIsInfoEnabledGuard,
        findIsWarnEnabledGuard,
        findIsErrorEnabledGuard
    )
}
