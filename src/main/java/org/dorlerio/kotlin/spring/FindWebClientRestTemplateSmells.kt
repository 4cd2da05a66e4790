/*
 * Bundles three finder recipes so they run as a single composite recipe; the class declares no
 * visitor of its own.
 */
package org.dorlerio.kotlin.spring

import org.dorlerio.Recipe

@Suppress("unused")
class FindWebClientRestTemplateSmells {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find WebClient / RestTemplate / ResponseEntity smells"
        override fun getDescription(): String =
            "HTTP-client and response-shape patterns: `RestTemplate` allocations " +
            "(maintenance mode — use `WebClient` / `RestClient`), " +
            "`WebClient.create()` without the builder (use `WebClient.builder().baseUrl(...)`), " +
            "and `ResponseEntity(body, HttpStatus.OK)` (use the `ok(body)` factory)."

        /**
         * The returned list holds the sub-recipes in the order given, and adding another finder to
         * this bundle means adding it here.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
            findRestTemplateUsage,
            findWebClientCreateWithoutBuilder,
            findResponseEntityWithoutStatus
        )
    }
}
