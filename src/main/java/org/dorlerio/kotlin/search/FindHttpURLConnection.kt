package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Flag every reference to `java.net.HttpURLConnection` and `javax.net.ssl.HttpsURLConnection`.
 *
 * Deliberately narrow: only fires on `new HttpURLConnection(...)` calls and on
 * explicit type-cast nodes. That trades recall (field declarations, variable types, and
 * method parameters involving the type are not flagged) for precision (every match is a
 * call site where the reviewer should actually look).
 */
object FindHttpURLConnection {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `HttpURLConnection` references"
        override fun getDescription(): String =
            "`HttpURLConnection` is the JVM's built-in HTTP client — each reference is a " +
                "position where external HTTP traffic is configured (timeouts, redirects, " +
                "request method). Flag as an outbound-network seed."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // `new HttpURLConnection(...)` / `new HttpsURLConnection(...)`.
                    visitNewClass { nc ->
                        val fq = fqn(nc.type) ?: return@visitNewClass nc
                        // Exact name comparison: subclasses of either connection type, or other
                        // URLConnection types, are not flagged.
                        if (fq != "java.net.HttpURLConnection" && fq != "javax.net.ssl.HttpsURLConnection") {
                            return@visitNewClass nc
                        }
                        // Already marked: leave as is.
                        if (nc.markers.findFirst(SearchResult::class.java).isPresent) return@visitNewClass nc
                        SearchResult.found(nc, "HttpURLConnection — outbound HTTP") ?: nc
                    }
                    // Explicit type-cast `(HttpURLConnection) url.openConnection()` — appears when the
                    // LST types `openConnection()` as `URLConnection`.
                    visitTypeCast { tc ->
                        val t = tc.type
                        // A cast whose type is unresolved or not fully qualified, such as a
                        // primitive or array, yields null and is skipped.
                        val fq = (t as? JavaType.FullyQualified)?.fullyQualifiedName
                            ?: return@visitTypeCast tc
                        if (fq != "java.net.HttpURLConnection" && fq != "javax.net.ssl.HttpsURLConnection") {
                            return@visitTypeCast tc
                        }
                        // Same guard as for constructions, so a node carrying any search marker is
                        // not flagged again.
                        if (tc.markers.findFirst(SearchResult::class.java).isPresent) return@visitTypeCast tc
                        SearchResult.found(tc, "HttpURLConnection — outbound HTTP") ?: tc
                    }
                }
            }
        }
    }
}
