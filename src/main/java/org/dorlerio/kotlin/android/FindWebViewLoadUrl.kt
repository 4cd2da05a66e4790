/*
 * Flags each Kotlin method invocation that WEB_VIEW_LOAD_URL_MATCHER accepts by attaching a
 * search-result marker with a review message. The tree is otherwise returned unchanged, so the
 * recipe only reports and never rewrites.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class `FindWebViewLoadUrl$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `WebView.loadUrl(...)` calls"

    override fun getDescription(): String = "Each `WebView.loadUrl(...)` is worth a security review: arbitrary " +
            "http://-scheme URLs bypass the system browser and inherit the WebView's " +
            "privileges (cookies, JS bridges). For untrusted content prefer " +
            "`CustomTabsIntent` (Chrome Custom Tabs) — better security, better UX, no JS bridge."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        var mi = mi
                        // Non-matching invocations pass through as the same node. If
                        // SearchResult.found yields null, the elvis keeps the unmarked call, so
                        // the visitor never returns null.
                        mi = if (WEB_VIEW_LOAD_URL_MATCHER.matches(mi)) {
                            SearchResult.found(mi, "WebView.loadUrl — verify trust; consider CustomTabsIntent") ?: mi
                        } else mi
                        mi
                    }
                }
            }
        }
}
