package org.dorlerio.kotlin.search

import org.dorlerio.Recipe

/**
 * Aggregate recipe that surfaces the things a coding agent or human reviewer
 * needs to see when reading a codebase for impact analysis: hotspots,
 * hardcoded literals, reflection, concurrency, the public API, data-flow
 * boundaries, the test surface, and organizational smells.
 *
 * Everything is search-only: matches are marked as `SearchResult`s and
 * nothing is rewritten.
 */
class Search : Recipe() {

    /**
     * This aggregate has no visitor of its own; every finding comes from the listed children.
     */
    override fun getDisplayName(): String =
        "Surface impact-analysis findings"

    override fun getDescription(): String =
        "Search-only recipes that help an LLM coding agent or human reviewer build a " +
                "mental map of the codebase: hotspots, hardcoded literals, reflection, " +
                "concurrency primitives, public-API stability surface, dataflow source/sink " +
                "locations, the test surface, and source-organization smells. Each match is a " +
                "`SearchResult` — nothing is rewritten automatically."

    /**
     * Order is the order the child recipes run in. None of them rewrite code, so reordering
     * changes only the order in which markers are added, not which ones appear.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findHotspots,
        findHardcodedLiterals,
        findReflectionSurface,
        findConcurrencySurface,
        FindApiSurface,
        findDataFlowSources,
        findDataFlowSinks,
        findTestSurface,
        FindBuildHygiene,
        findReflectionSeeds,
        findNetworkingSeeds,
        FindFileSystemSeeds,
        findDatabaseSeeds,
        findSerializationSeeds
    )
}
