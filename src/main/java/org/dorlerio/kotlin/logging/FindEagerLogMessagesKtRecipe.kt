/*
 * Groups ten finder recipes into one umbrella recipe that defines no visitor here, so running it
 * runs each listed recipe.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.Recipe

/**
 * Umbrella recipe — bundles eager-interpolation and string-concat
 * detectors at all five standard levels.
 */
internal class `FindEagerLogMessages$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find eager log-message construction"
    override fun getDescription(): String =
        "Bundles the trace/debug/info/warn/error eager-interpolation and string-concatenation finders. " +
            "Every hit is a candidate for migration to kotlin-logging's lambda form " +
            "(`log.debug { \"...\" }`) or SLF4J's parameterized form (`log.debug(\"x={}\", x)`)."

    /**
     * Five eager-interpolation finders come first, then five string-concatenation finders, each
     * set ordered trace, debug, info, warn, error; a new level needs an entry in both halves.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        FindEagerStringInterpolationInLogTrace,
        FindEagerStringInterpolationInLogDebug,
        FindEagerStringInterpolationInLogInfo,
        FindEagerStringInterpolationInLogWarn,
        FindEagerStringInterpolationInLogError,
        FindStringConcatInLogTrace,
        FindStringConcatInLogDebug,
        FindStringConcatInLogInfo,
        FindStringConcatInLogWarn,
        FindStringConcatInLogError,
    )
}
