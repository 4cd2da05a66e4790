/*
 * Bundles nine finders into one recipe that only adds search markers. It defines no visitor of its
 * own; its results are whatever the listed recipes report.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.Recipe

/**
 * Aggregator recipe bundling the interop-flavored finders of this module into a single search-only pass.
 */
class FindInteropFriction {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find Java↔Kotlin interop friction points"
        override fun getDescription() =
            "Search-only bundle: every interop-flavored `Find*` recipe in this module. Covers " +
                "`Optional`/`Stream`/`Collections` Java factories with Kotlin replacements, " +
                "`CompletableFuture`/Rx/Reactor types with coroutine replacements, missing " +
                "`@Jvm*` annotations on Kotlin-defined declarations Java callers reach for, and " +
                "Java-style call shapes inside Kotlin source."

        /**
         * One entry, `findClockAndTestabilityFriction`, is itself a bundle, so the clock finders
         * and the `BufferedReader.lines()` finder run as part of this recipe as well. Any new
         * interop finder must be added here to be included.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findOptionalFriction,
            findCompletableFutureUsage,
            findCompletableFutureReturn,
            findStreamFriction,
            findJavaUtilCollectionsFriction,
            findMissingJvmAnnotations,
            findJavaIdiomsInKotlin,
            findClockAndTestabilityFriction,
            findReactiveInteropFriction,
        )
    }
}
