/*
 * Marks every `LoggerFactory.getLogger` call that `HotPath` places inside a loop, using the same
 * matcher as the collection-lambda recipe but a loop-context check instead. Each matching call
 * gets one marker, and non-matching invocations pass through unchanged.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.MethodCall
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * `LoggerFactory.getLogger(...)` inside a loop body.
 *
 * Calling it inside a hot loop pays the logger resolution N times for what
 * should be a single resolution.
 */
class `FindLoggerFactoryGetLoggerInLoops$KtRecipe` : Recipe() {

    override fun getDisplayName() = "Find `LoggerFactory.getLogger` calls inside loops"

    override fun getDescription() = "`LoggerFactory.getLogger(...)` resolves the logger through the SLF4J " +
            "binding on every call. Hoist the logger to a `private val` companion property — there's " +
            "exactly one logger per class."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!LOGGER_FACTORY_GET_LOGGER_MATCHER.matches(mi as MethodCall)) return@visitMethodInvocation mi
                    if (!HotPath.isInsideLoop(cursor)) return@visitMethodInvocation mi
                    // When `found` yields null, the elvis keeps the original invocation.
                    SearchResult.found(mi, "LoggerFactory.getLogger inside loop") ?: mi
                }
            }
        }
    }
}
