/*
 * Marks callbackFlow invocations whose first argument is a lambda with a block body in which no
 * top-level statement is an awaitClose invocation. Each check that fails returns the invocation
 * unchanged, so the recipe only annotates and never edits.
 */
package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `callbackFlow { ... }` whose body contains no `awaitClose { }` call.
 *
 *     val f = callbackFlow { ... }   // no awaitClose
 *
 * `callbackFlow { }` blocks expect the producer to keep emitting; ending
 * the body without `awaitClose { }` causes the producer to terminate
 * immediately.
 */
class FindCallbackFlowWithoutAwaitClose {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `callbackFlow { }` blocks without an `awaitClose { }` terminator"

        override fun getDescription(): String =
            "`callbackFlow { }` must end with `awaitClose { }` to suspend until the consumer cancels. Without it, the producer either completes immediately (silent drop) or throws — the same flow needs to register its cleanup hook in `awaitClose { }`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
            return buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!mi.isCallbackFlow()) return@visitMethodInvocation mi
                            // Only the first argument is examined; if it is missing or not a
                            // lambda, nothing is flagged.
                            val lambda = mi.arguments.firstOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                            // A lambda whose body is not a block is left unflagged rather than
                            // searched.
                            val block = lambda.body as? J.Block ?: return@visitMethodInvocation mi
                            // The scan covers direct statements only: an awaitClose nested inside
                            // an if or try block does not count, and an empty block counts as
                            // missing it.
                            val hasAwaitClose = block.statements.any { st ->
                                st is J.MethodInvocation && st.isAwaitClose()
                            }
                            if (hasAwaitClose) return@visitMethodInvocation mi
                            SearchResult.found(mi, "callbackFlow without awaitClose — producer will complete immediately") ?: mi
                        }
                    }
                }
            }
        }
    }
}
