/*
 * Marks `info` log calls whose message is built from a string template, so the eager formatting
 * can be replaced by the lambda or `{}` form. Each method invocation passes an existing-marker
 * check, then LOG_INFO_MATCHER, then a first-argument template check, in that order. A call is
 * marked only when it passes all three.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

internal class `FindEagerStringInterpolationInLogInfo$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find eager string interpolation in `log.info(...)`"
    override fun getDescription(): String =
        "`log.info(\"x=\$x\")` evaluates the template eagerly. If your application turns info off in production, " +
            "the `toString()` calls inside the template still run. Use the lambda form (kotlin-logging) or " +
            "the SLF4J `{}` placeholder form."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    if (!LOG_INFO_MATCHER.matches(mi)) return@visitMethodInvocation mi
                    if (!mi.firstArgIsStringTemplate()) return@visitMethodInvocation mi
                    // The `?: mi` fallback keeps the invocation unchanged when found gives back
                    // null.
                    SearchResult.found(mi,
                        "log.info eager interpolation — use lambda form: log.info { \"...\" }"
                    ) ?: mi
                }
            }
        }
    }
}
