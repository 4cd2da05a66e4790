package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Outbound-network sinks matched by [NETWORK_SINK_MATCHERS], such as
 * `URL.openConnection()` and `OkHttpClient.newCall`. Each is a potential SSRF
 * when the URL / body flows from an HTTP request param. Only the call
 * expression is marked.
 */
class FindNetworkSinks {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find outbound-network sinks (`URL.openConnection`, `OkHttpClient.newCall`, etc.)"

        override fun getDescription(): String =
            "Outbound network calls are SSRF candidates whenever the URL or request body " +
                    "flows from a request parameter. Each match is a seed for tracing where the " +
                    "program reaches into the outside world."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (NETWORK_SINK_MATCHERS.any { it.matches(mi) })
                                // The message is the same for every matcher, so the marker does
                                // not say which sink kind was hit.
                                SearchResult.found(mi, "outbound network sink — SSRF candidate") ?: mi
                            else mi
                        }
                    }
                }
            }
    }
}
