/*
 * Groups several search-only finders under one recipe, so clock reads and `BufferedReader.lines()`
 * calls are reported in one pass. It defines no visitor of its own, so all of its findings come
 * from the recipes returned by `getRecipeList`.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.Recipe

/**
 * Composite testability finder — bundles the system-clock finders and the `BufferedReader.lines()`
 * finder.
 */
class FindClockAndTestabilityFriction {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find non-injected clock / I/O calls (testability)"
        override fun getDescription() =
            "`System.currentTimeMillis()` / `System.nanoTime()` / `LocalDateTime.now()` and friends " +
                "read the system clock implicitly. Each flagged call site is a candidate to receive a " +
                "`Clock` (or the JDK `java.time.Clock`) so tests can advance time deterministically. " +
                "Also flags `BufferedReader.lines()` — usually a `lineSequence`/`useLines` migration."

        /**
         * Lists three sub-recipes, which are run as part of this recipe; to cover another clock or
         * I/O call, add its finder here.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findSystemCurrentTimeMillis,
            findLocalDateTimeNow,
            findBufferedReaderLines,
        )
    }
}
