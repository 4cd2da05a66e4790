/*
 * Flags `also` calls whose block lambda assigns to a property of `it`, and attaches a
 * search-result marker that suggests `apply`. getVisitor builds a Kotlin visitor that, for each
 * method invocation, filters by isAlso(), takes the first argument as a lambda with a block body,
 * then scans the block's top-level statements. Any node that fails a step is returned unchanged.
 */
package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `also { it.something = }` — side effects on the lambda parameter belong in
 * `apply`. Surface these.
 */
class FindAlsoWithMutation {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `also { }` blocks that mutate the receiver"

        override fun getDescription(): String = """
            `also { }` is for side effects that don't change the receiver — logging, validation, registering a callback. If the lambda mutates `it`, prefer `apply { … }`, which is built for that and reads as configuration.
        """.trimIndent()

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!mi.isAlso()) return@visitMethodInvocation mi
                        // A call with no arguments, or whose first argument isn't a lambda, is
                        // returned unmarked.
                        val lambda = mi.arguments.firstOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                        val block = lambda.body as? J.Block ?: return@visitMethodInvocation mi
                        // Only top-level J.Assignment nodes whose target is `it.<name>` match:
                        // `it.name = "a"` does, but `it.a.b = 1`, `name = 1` and `p.x = 1` with a
                        // named parameter don't.
                        val mutatesIt = block.statements.any { st ->
                            st is J.Assignment &&
                                st.variable is J.FieldAccess &&
                                ((st.variable as J.FieldAccess).target as? J.Identifier)?.simpleName == "it"
                        }
                        if (!mutatesIt) return@visitMethodInvocation mi
                        // If found() yields null, the unmarked call is returned, so the visitor
                        // always returns a node.
                        SearchResult.found(mi, "also { it.x = ... } — prefer apply { x = ... }") ?: mi
                    }
                }
            }
        }
    }
}
