/*
 * Marks Kotlin constructor calls of okhttp3.Request.Builder with a search-result marker. It
 * follows the same steps as the OkHttpClient finder: resolve the type name, filter on it, skip
 * nodes that are already marked, then mark.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

open class FindOkHttpRequestBuilder {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `okhttp3.Request.Builder()` constructions"
        override fun getDescription() =
            "Each `Request.Builder()` is the construction site of an outbound OkHttp request. Flag as an outbound-network seed — a reviewer or LLM agent should check the URL source and request body for attacker-controlled data."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        val fq = fqn(nc.type) ?: return@visitNewClass nc
                        // Both the dotted name and the binary name with a dollar sign for the
                        // nested class are accepted, so either spelling returned by fqn matches.
                        if (fq != "okhttp3.Request.Builder" && fq != "okhttp3.Request\$Builder") {
                            return@visitNewClass nc
                        }
                        // An already marked node is returned as is, which keeps repeated runs from
                        // adding duplicate markers.
                        if (nc.markers.findFirst(SearchResult::class.java).isPresent) return@visitNewClass nc
                        // Falls back to the unmarked node when found returns null.
                        SearchResult.found(nc, "OkHttp Request.Builder — outbound HTTP") ?: nc
                    }
                }
            }
        }
    }
}
