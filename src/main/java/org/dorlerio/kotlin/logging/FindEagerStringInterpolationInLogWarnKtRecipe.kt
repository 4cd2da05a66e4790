/*
 * Marks `warn` log calls whose first argument is a string template; the description cites template
 * stability for aggregators rather than hot-path cost. The callback checks each method invocation
 * for an existing marker, a LOG_WARN_MATCHER match and a template first argument. The first failed
 * check returns the call unchanged.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

internal class `FindEagerStringInterpolationInLogWarn$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find eager string interpolation in `log.warn(...)`"
    override fun getDescription(): String =
        "Warning logs are usually enabled in production, so eager interpolation is less of a hot-path " +
            "issue — but the parameterized form (`log.warn(\"x={}\", x)`) still keeps the message " +
            "template stable for log aggregators that group by template hash."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    if (!LOG_WARN_MATCHER.matches(mi)) return@visitMethodInvocation mi
                    if (!mi.firstArgIsStringTemplate()) return@visitMethodInvocation mi
                    // Reached only after all three guards pass; if found yields null, the original
                    // call is kept.
                    SearchResult.found(mi,
                        "log.warn eager interpolation — use lambda or {} form"
                    ) ?: mi
                }
            }
        }
    }
}
