/*
 * Reports `DisposableEffect` calls whose trailing lambda is a block that does not end in a call
 * accepted by `isOnDispose`. The call must pass `isDisposableEffect`, its last argument must be a
 * lambda, and the lambda body must be a block. Failing any step leaves the call unmarked. Only the
 * final statement is checked, so an earlier `onDispose` does not prevent the marker.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Marks `DisposableEffect(...) { ... }` blocks whose final statement is not an
 * `onDispose { ... }` call. `DisposableEffect` is expected to return a
 * `DisposableEffectResult` from the end of its block; a missing trailing
 * `onDispose` can skip cleanup of whatever resource the effect set up.
 */
class FindDisposableEffectMissingOnDispose : Recipe() {
    override fun getDisplayName(): String =
        "Find `DisposableEffect { … }` blocks missing an `onDispose { }`"

    override fun getDescription(): String =
        "`DisposableEffect`'s contract is to return a `DisposableEffectResult` " +
                "from `onDispose { … }` — without it, the compiler should reject the " +
                "block, but easy mistakes (early `return`, wrong receiver) silently " +
                "bypass cleanup. Confirm the final statement of every `DisposableEffect` " +
                "lambda is an `onDispose { }` call so resources are released on " +
                "leave-the-composition."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!isDisposableEffect(mi)) return@visitMethodInvocation mi

                    // When the last argument is not a lambda, for example a function reference or
                    // a variable, the call is never reported.
                    val lambda = mi.arguments.lastOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                    // A lambda whose body is not a `J.Block` is skipped here rather than marked.
                    val block = lambda.body as? J.Block ?: return@visitMethodInvocation mi
                    // An empty block, or one ending in a `return`, an assignment or any other
                    // non-invocation, gives null here and is therefore marked.
                    val last = block.statements.lastOrNull() as? J.MethodInvocation
                    if (last == null || !isOnDispose(last)) {
                        return@visitMethodInvocation SearchResult.found(
                            mi,
                            "DisposableEffect missing trailing onDispose { }"
                        ) ?: mi
                    }
                    mi
                }
            }
        }
    }
}
