/*
 * Marks `error` log calls whose first argument is a string template; the stated reason is template
 * stability and throwable handling rather than cost. The callback passes each method invocation
 * through three guards. Only calls that clear all of them are reported, and every other node is
 * left as it was.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

internal class `FindEagerStringInterpolationInLogError$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find eager string interpolation in `log.error(...)`"
    override fun getDescription(): String =
        "Error logs almost always fire, so cost is rarely the issue — but a parameterized message keeps " +
            "the template stable for log aggregators that group errors by template hash, and lets the " +
            "throwable argument flow through SLF4J's last-arg-is-Throwable convention cleanly."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    if (!LOG_ERROR_MATCHER.matches(mi)) return@visitMethodInvocation mi
                    if (!mi.firstArgIsStringTemplate()) return@visitMethodInvocation mi
                    SearchResult.found(mi,
                        "log.error eager interpolation — use lambda or {} form"
                    ) ?: mi
                }
            }
        }
    }
}
