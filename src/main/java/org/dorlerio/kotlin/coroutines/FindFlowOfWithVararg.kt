package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `flowOf(vararg a, b, c)` materializes all values upfront before subscribers touch
 * the flow. For long lists prefer `flow { items.forEach { emit(it) } }`
 * or a `Channel`-backed flow for hot data.
 */
class `FindFlowOfWithVararg$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `flowOf(...)` calls — verify size"

    override fun getDescription(): String =
        "`flowOf(items)` materializes each item upfront — for hot data or large fanout, prefer " +
        "`flow { items.forEach { emit(it) } }` or a `Channel`-backed flow to avoid the upfront " +
        "vararg array."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.isFlowOf()) SearchResult.found(mi, "flowOf — confirm size; consider channelFlow for large fanout") ?: mi
                    else mi
                }
            }
        }
    }
}
