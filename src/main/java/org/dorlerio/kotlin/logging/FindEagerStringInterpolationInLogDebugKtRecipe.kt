/*
 * Marks `debug` log calls whose first argument is a string template as candidates for the lambda
 * or parameterized form, without changing the code. The visitor's callback runs three guards in
 * order on each method invocation. It returns the call unchanged as soon as one guard fails.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

internal class `FindEagerStringInterpolationInLogDebug$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find eager string interpolation in `log.debug(...)`"
    override fun getDescription(): String =
        "`log.debug(\"x=\$x\")` evaluates the template (including any `toString()` work on `x`) before " +
            "the call even reaches the logger — if debug is disabled, the work is wasted. With kotlin-logging " +
            "use `log.debug { \"x=\$x\" }`; with SLF4J use the parameterized form " +
            "`log.debug(\"x={}\", x)`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    // Only calls accepted by LOG_DEBUG_MATCHER go on, and the template check runs
                    // after it, so firstArgIsStringTemplate is never called on non-matching
                    // invocations.
                    if (!LOG_DEBUG_MATCHER.matches(mi)) return@visitMethodInvocation mi
                    if (!mi.firstArgIsStringTemplate()) return@visitMethodInvocation mi
                    // If found yields null, the original invocation is returned instead.
                    SearchResult.found(mi,
                        "log.debug eager interpolation — use lambda form: log.debug { \"...\" }"
                    ) ?: mi
                }
            }
        }
    }
}
