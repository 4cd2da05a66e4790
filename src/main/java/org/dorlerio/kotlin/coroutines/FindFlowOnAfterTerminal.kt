/*
 * Marks a `flowOn` call when any earlier call in its receiver chain is a terminal. A terminal here
 * is a call matched by `FLOW_COLLECT_MATCHER`, `isFlowFirst` or `isFlowToList`. Each Kotlin method
 * invocation is visited on its own, and the visitor returns either the marked invocation or the
 * original.
 */
package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/** Flags `.collect { } .flowOn(dispatcher)` and similar terminal-then-flowOn chains. */
class `FindFlowOnAfterTerminal$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `Flow.flowOn` placed after a terminal operator"

    override fun getDescription(): String =
        "`flowOn(...)` applies to upstream operators only. Placing it after a terminal like " +
        "`collect`, `first`, or `toList` is a no-op — the producer dispatcher is whatever the " +
        "collector inherits."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!mi.isFlowOn()) return@visitMethodInvocation mi
                    // Walk back through the chain to see if any earlier call is a terminal.
                    var s: Expression? = mi.select
                    // The walk follows `select` back toward the start of the chain. It stops at
                    // the first receiver that is not a call, or at null. For
                    // `a.first().b().flowOn(d)` it checks `b`, then `first`, and marks.
                    while (s is J.MethodInvocation) {
                        if (FLOW_COLLECT_MATCHER.matches(s) || s.isFlowFirst() || s.isFlowToList()) {
                            // The loop returns on the first terminal it finds, so a `flowOn` call
                            // gets at most one mark.
                            return@visitMethodInvocation SearchResult.found(mi, "flowOn after terminal — has no effect") ?: mi
                        }
                        s = s.select
                    }
                    mi
                }
            }
        }
    }
}
