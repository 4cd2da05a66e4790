package org.dorlerio.kotlin.search

import org.dorlerio.Recipe

/**
 * Aggregate recipe for the "find code worth a closer look" use case. Pulls in the
 * structural-hotspot detectors (large class, long function, wide signature, sprawling `when`,
 * deep nesting, god class, magic number, recursion without `tailrec`, empty function,
 * not-null assertion).
 */
object FindHotspots {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find hotspots and complexity points"
        override fun getDescription(): String =
            "Surface large classes, long functions, wide parameter lists, sprawling `when` " +
                "expressions, deep nesting, god classes, magic numbers, and unmarked self-recursion. " +
                "Each match is a candidate for a reviewer (or LLM agent) to refactor or to read " +
                "carefully when building a mental model of the file."

        /**
         * This composite only bundles the listed detectors; thresholds such as class size or
         * nesting depth live in each child recipe, not here.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findLargeClasses,
            findLongFunctions,
            findManyParameters,
            findLargeWhenBranches,
            findDeepNesting,
            findGodClasses,
            findMagicNumbers,
            findRecursionWithoutTailrec,
            findEmptyFunctions,
            findNotNullAssertions,
        )
    }
}
