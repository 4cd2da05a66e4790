/*
 * Marks a `Flow.map` call whose immediate receiver is also a call accepted by `isFlowMap`. Each
 * Kotlin method invocation is visited on its own. Every other invocation comes back unchanged,
 * including a `map` on a plain variable.
 */
package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Two adjacent `Flow.map { }` operators do redundant transform work — a single
 * `map { }` with the combined transform is cheaper and reads better.
 */
class `FindFlowMapMapChain$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `Flow.map { } .map { }` chains"

    override fun getDescription(): String =
        "Two adjacent `Flow.map { }` operators emit through two `transform` stages where one " +
        "would do. Fold them into a single `map`, or use `map { (a, b) -> … }` destructuring."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!mi.isFlowMap()) return@visitMethodInvocation mi
                    // Only the direct receiver is inspected. A `map` separated from another `map`
                    // by some other operator is not flagged.
                    val outerReceiver = (mi.select as? J.MethodInvocation) ?: return@visitMethodInvocation mi
                    if (outerReceiver.isFlowMap())
                        // If `found` yields null, the elvis keeps the original invocation.
                        SearchResult.found(mi, "Flow.map.map — collapse into a single map") ?: mi
                    else mi
                }
            }
        }
    }
}
