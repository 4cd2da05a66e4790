package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Each construction of an HTTP client is a place where we commit to a connection pool,
 * a timeout policy, a TLS/CA-trust posture, and a retry policy. Reviewers should
 * inspect each site to confirm the configuration is correct (`follow-redirects: false`
 * unless intentional, appropriate connect/read timeouts, custom interceptors that log
 * sensitive headers, etc.).
 */
object FindHttpClientConstructions {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find HTTP client construction sites"
        override fun getDescription(): String =
            "Each HTTP client construction is a place where connection pooling, timeouts, retry " +
                "policy, and TLS settings are committed. Flag for review so a reviewer or LLM agent " +
                "can confirm the call site picks the right policy rather than the defaults."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // Match method invocations against the HTTP client builder matchers.
                    visitMethodInvocation { mi ->
                        if (HTTP_CLIENT_BUILDER_MATCHERS.any { m -> m.matches(mi) }) {
                            // The falling-back elvis guarantees a non-null return, so an
                            // unmarkable node is kept as it was.
                            SearchResult.found(mi, "HTTP client construction") ?: mi
                        } else {
                            // Non-matching invocations are returned unchanged so the visitor keeps
                            // traversing into their arguments.
                            mi
                        }
                    }
                }
            }
        }
    }
}
