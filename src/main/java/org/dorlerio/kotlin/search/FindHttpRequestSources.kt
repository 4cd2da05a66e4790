package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Marks every call to a servlet-API request getter that returns user-influenced data —
 * `HttpServletRequest.getParameter`, `getHeader`, `getCookies` and the like. These are
 * taint roots: anywhere the returned value flows into an SQL query, a filesystem path,
 * or rendered HTML without sanitization is a candidate vulnerability.
 *
 * Bare-bones — no data-flow analysis. The marking gives a reviewer a starting set of
 * locations to trace.
 */
object FindHttpRequestSources {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `HttpServletRequest.getParameter/getHeader/getCookies` reads"
        override fun getDescription(): String =
            "Servlet-API request reads return raw, attacker-controlled strings. Each call is a " +
                "taint root — anywhere the returned value flows into an SQL query, a filesystem path, " +
                "or HTML output is a candidate vulnerability the reviewer should trace."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (HTTP_PARAM_MATCHERS.any { m -> m.matches(mi) }) {
                            // Only the read site is marked, not where the returned value is later
                            // used.
                            SearchResult.found(mi, "HTTP request parameter — attacker-controlled") ?: mi
                        } else {
                            mi
                        }
                    }
                }
            }
        }
    }
}
