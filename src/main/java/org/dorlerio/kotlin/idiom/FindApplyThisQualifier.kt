/*
 * Flags `apply` calls whose block lambda writes or calls through an explicit `this`, and marks the
 * whole `apply` invocation. The visitor filters invocations by isApply(), unwraps the first
 * argument as a lambda with a block body, and scans its top-level statements. Any node that fails
 * a step is returned unchanged.
 */
package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.tree.K
import org.dorlerio.marker.SearchResult

/**
 * `apply { this.x = … }` — the `this.` is implicit and adds noise. Surface
 * `this` selects nested inside `apply`.
 */
class FindApplyThisQualifier {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find redundant `this.` inside `apply { }` blocks"

        override fun getDescription(): String = """
            Inside `apply { }`, every member access resolves against the implicit receiver — `this.prop = v` is just `prop = v`. Drop the qualifier; the whole point of `apply` is the implicit receiver.
        """.trimIndent()

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!mi.isApply()) return@visitMethodInvocation mi
                        val lambda = mi.arguments.firstOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                        val block = lambda.body as? J.Block ?: return@visitMethodInvocation mi
                        // Two shapes count: `this.x = v`, an assignment to a field access whose
                        // target is K.This, and `this.f()`, a call whose select is K.This. Nested
                        // statements, and reads such as `val y = this.x`, aren't inspected.
                        val hasThisDot = block.statements.any { st ->
                            (st is J.Assignment && st.variable is J.FieldAccess && (st.variable as J.FieldAccess).target is K.This) ||
                                (st is J.MethodInvocation && st.select is K.This)
                        }
                        if (!hasThisDot) return@visitMethodInvocation mi
                        SearchResult.found(mi, "apply { this.x = ... } — drop the `this.` qualifier") ?: mi
                    }
                }
            }
        }
    }
}
