/*
 * Marks a `Flow.filter` call whose direct receiver is also a call accepted by `isFlowFilter`, and
 * leaves the tree otherwise unchanged. Each Kotlin method invocation is tested on its own. In
 * `a.filter{}.filter{}.filter{}` both the second and third calls get marked, because each one sees
 * the call before it as its receiver.
 */
package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/** Flags `filter { p1 }.filter { p2 }` — could be `filter { p1(it) && p2(it) }`. */
class `FindFlowFilterFilterChain$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `Flow.filter { } .filter { }` chains"

    override fun getDescription(): String =
        "Adjacent `Flow.filter { }` calls do twice the work a combined predicate would do. " +
        "Fold them into one `filter { p1(it) && p2(it) }`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!mi.isFlowFilter()) return@visitMethodInvocation mi
                    // A missing receiver, or one that is not a call (such as a plain variable),
                    // ends the check with no mark.
                    val outerReceiver = (mi.select as? J.MethodInvocation) ?: return@visitMethodInvocation mi
                    if (outerReceiver.isFlowFilter())
                        SearchResult.found(mi, "Flow.filter.filter — combine predicates") ?: mi
                    else mi
                }
            }
        }
    }
}
