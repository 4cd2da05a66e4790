/*
 * Groups nine sink searches into one composite recipe, so that a single run tags SQL, file-write,
 * process, logging, network, HTTP-client, crypto, random-source and clipboard positions.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.Recipe

/**
 * Composite recipe that runs all sink seeders.
 */
class FindDataFlowSinks : Recipe() {
    override fun getDisplayName(): String =
        "Find data-flow sink positions"

    override fun getDescription(): String =
        "Locations where data crosses a trust or persistence " +
            "boundary: SQL execution, filesystem writes, process " +
            "execution, logger writes, outbound network, cryptographic " +
            "operations, and Android clipboard access. Each match is a " +
            "seed an LLM agent can connect back to upstream sources."

    /**
     * This recipe adds no markers itself; everything reported comes from these entries, and the
     * description should change when they do.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findSqlExecutionSinks,
        FindFileWriteSinks,
        findCommandExecutionSinks,
        findLogWriteSinks,
        findNetworkSinks,
        findHttpClientConstructions,
        findCryptoSeeds,
        findInsecureRandomSources,
        FindClipboardAccess,
    )
}
