/*
 * Bundles four Stream-related search recipes into one composite recipe that does no visiting of
 * its own.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.Recipe

class FindStreamFriction {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `java.util.stream.Stream` friction inside Kotlin"

        override fun getDescription(): String =
            "Bundle every Stream-related search: declarations returning `Stream<T>`, `Collectors.toList()` terminals, `filter.map` chains, and `Stream.of` constructions. Each match has a Kotlin equivalent in `Sequence`/`Iterable`/`Flow` that's idiomatic at the same call site."

        /**
         * This list is the bundle's entire behaviour; a search left out here is not run when the
         * bundle runs.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findStreamReturn,
            findStreamCollectorsToList,
            findStreamFilterMap,
            findStreamOfCall
        )
    }
}
