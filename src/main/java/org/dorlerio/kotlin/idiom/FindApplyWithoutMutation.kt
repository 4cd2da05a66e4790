/*
 * Flags `apply` calls whose block lambda has at least one top-level statement but no top-level
 * assignment, and marks them with a hint toward `also` or inlining. The visitor filters by
 * isApply() and unwraps the first argument as a block-bodied lambda. It then applies the
 * assignment check and the emptiness check in turn, returning unchanged any node that fails.
 */
package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `apply { }` is for configure-and-return. If the body has no assignments or
 * property writes, `also` or inlining the call would express the intent
 * more directly.
 */
class FindApplyWithoutMutation {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `apply { }` blocks that perform no mutation"

        override fun getDescription(): String = """
            `apply { }` is for configuring the receiver and returning it. If the block has no assignments or property writes, `also { }` (which exposes the receiver as `it` and runs for side effects) or just inlining the call expresses the intent more clearly.
        """.trimIndent()

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!mi.isApply()) return@visitMethodInvocation mi
                        val lambda = mi.arguments.firstOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                        val block = lambda.body as? J.Block ?: return@visitMethodInvocation mi
                        // Plain and compound assignments both count as mutation. A write inside a
                        // nested block, or a mutating call such as `add(1)`, doesn't count, so
                        // `apply { add(1) }` is flagged while `apply { x = 1; add(1) }` is not.
                        val hasAssignment = block.statements.any { st ->
                            st is J.Assignment || st is J.AssignmentOperation
                        }
                        if (hasAssignment) return@visitMethodInvocation mi
                        // An empty body is left alone.
                        if (block.statements.isEmpty()) return@visitMethodInvocation mi
                        SearchResult.found(mi, "apply { } without mutation — consider also { } or inline") ?: mi
                    }
                }
            }
        }
    }
}
