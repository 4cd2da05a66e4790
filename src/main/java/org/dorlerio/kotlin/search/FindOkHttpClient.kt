/*
 * Marks Kotlin constructor calls whose resolved type is okhttp3.OkHttpClient or
 * okhttp3.OkHttpClient.Builder with a search-result marker. The visitor resolves each new-class
 * node's fully qualified name, filters on it, and returns the node either unchanged or marked.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

open class FindOkHttpClient {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `okhttp3.OkHttpClient` constructions"
        override fun getDescription() =
            "Each `OkHttpClient` allocation commits a set of timeouts, interceptors, and connection-pool settings for outbound HTTP. Flag as an outbound-network seed and a configuration-policy review point."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        val fq = fqn(nc.type) ?: return@visitNewClass nc
                        if (fq != "okhttp3.OkHttpClient" && fq != "okhttp3.OkHttpClient.Builder") {
                            return@visitNewClass nc
                        }
                        // A node that already carries a SearchResult is skipped, so running the
                        // recipe again does not stack a second marker.
                        if (nc.markers.findFirst(SearchResult::class.java).isPresent) return@visitNewClass nc
                        // When found returns null, the original node is kept.
                        SearchResult.found(nc, "OkHttpClient — outbound HTTP") ?: nc
                    }
                }
            }
        }
    }
}
