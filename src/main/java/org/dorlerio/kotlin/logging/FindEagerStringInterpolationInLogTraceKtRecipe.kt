/*
 * Marks `trace` log calls whose first argument is a string template as candidates for the lambda
 * or parameterized form, and leaves the source as written. The callback applies three early-return
 * guards to every method invocation. Only an invocation that clears all of them reaches
 * SearchResult.found.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

internal class `FindEagerStringInterpolationInLogTrace$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find eager string interpolation in `log.trace(...)`"
    override fun getDescription(): String =
        "`log.trace(\"x=\$x\")` evaluates the template (including any `toString()` work on `x`) before " +
            "the call even reaches the logger — if trace is disabled, the work is wasted. With kotlin-logging " +
            "use `log.trace { \"x=\$x\" }`; with SLF4J use the parameterized form " +
            "`log.trace(\"x={}\", x)`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    // The matcher test comes before the template test, so firstArgIsStringTemplate
                    // runs only on calls the matcher already accepted.
                    if (!LOG_TRACE_MATCHER.matches(mi)) return@visitMethodInvocation mi
                    if (!mi.firstArgIsStringTemplate()) return@visitMethodInvocation mi
                    // A null from found falls back to the unmarked invocation, so the visitor
                    // always returns a node.
                    SearchResult.found(mi,
                        "log.trace eager interpolation — use lambda form: log.trace { \"...\" }"
                    ) ?: mi
                }
            }
        }
    }
}
