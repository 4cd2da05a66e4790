/*
 * Marks `LoggerFactory.getLogger` calls that `HotPath` places inside a hot collection lambda,
 * judged from the visitor's cursor, and returns every other invocation untouched. The invocation
 * is cast to `MethodCall` so the shared matcher can test it before any cursor walk.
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
 * `LoggerFactory.getLogger(...)` per element.
 *
 * Inside a collection lambda the same logger is resolved per element —
 * hoist it to a `private val` companion property.
 */
class `FindLoggerFactoryGetLoggerInCollectionLambdas$KtRecipe` : Recipe() {

    override fun getDisplayName() = "Find `LoggerFactory.getLogger` calls inside collection lambdas"

    override fun getDescription() = "`LoggerFactory.getLogger(...)` resolves the logger through SLF4J on every " +
            "call. Inside a collection lambda that resolves the same logger per element — hoist it to a " +
            "`private val` companion property."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!LOGGER_FACTORY_GET_LOGGER_MATCHER.matches(mi as MethodCall)) return@visitMethodInvocation mi
                    // This checks only collection-lambda context; calls in plain loops are left to
                    // the sibling loop recipe, which uses `HotPath.isInsideLoop` instead.
                    if (!HotPath.isInsideHotCollectionLambda(cursor)) return@visitMethodInvocation mi
                    // If `found` yields null, the unmarked invocation is returned.
                    SearchResult.found(mi, "LoggerFactory.getLogger inside collection lambda") ?: mi
                }
            }
        }
    }
}
