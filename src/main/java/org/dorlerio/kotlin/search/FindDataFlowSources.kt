/*
 * Bundles four source searches into one composite recipe, covering stdin, environment,
 * HTTP-request and file reads.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.Recipe

/**
 * Composite recipe that runs all source seeders.
 */
class FindDataFlowSources : Recipe() {
    override fun getDisplayName(): String =
        "Find data-flow source positions"

    override fun getDescription(): String =
        "Locations where untrusted or configuration-controlled " +
            "data enters the program: `readLine`/`Scanner` reads, " +
            "environment/system-property reads, HTTP request reads, and " +
            "filesystem reads. Each match is a seed an LLM agent (or " +
            "human reviewer) can connect to downstream sinks."

    /**
     * Nothing is matched here directly. Removing an entry silently drops that class of source from
     * the results, so the description should change with it.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findStdinSources,
        findEnvironmentSources,
        findHttpRequestSources,
        FindFileReadSources,
    )
}
