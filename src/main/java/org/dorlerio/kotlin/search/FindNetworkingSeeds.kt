package org.dorlerio.kotlin.search

import org.dorlerio.Recipe

/**
 * Aggregate of outbound-HTTP seeds — the client/connection construction
 * sites to follow the network surface: `HttpURLConnection`,
 * `OkHttpClient` and OkHttp `Request.Builder`.
 */
class FindNetworkingSeeds {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find outbound-networking seeds"

        override fun getDescription(): String =
            "HTTP client and connection construction sites: `HttpURLConnection`, " +
                    "`okhttp3.OkHttpClient`, `okhttp3.Request.Builder`. Each match is a position " +
                    "where the program reaches out to the network."

        /**
         * Each listed recipe runs its own visitor; this recipe has no visitor and only groups
         * them, so the order here is the order they run.
         */
        override fun getRecipeList(): List<Recipe> =
            listOf(
                findHttpURLConnection,
                findOkHttpClient,
                findOkHttpRequestBuilder,
            )
    }
}
