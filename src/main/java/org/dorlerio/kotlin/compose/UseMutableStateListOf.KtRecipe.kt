/*
 * Marks a `remember` invocation inside a composable when its lambda yields `mutableStateOf` seeded
 * by a `kotlin.collections` `emptyList` or `listOf` call. The checks run in a fixed order: the
 * `remember` call, the composable context, the lambda body shape, the `mutableStateOf` call, then
 * the first argument's name and package. Any failing step returns the call untouched. Only a
 * marker is attached, and the tree is not rewritten.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * `remember { mutableStateOf(emptyList()) }` boxes the list in a `MutableState`, so writes
 * require `state.value = state.value + item`. `mutableStateListOf<T>()` is a snapshot-aware
 * list: `add`/`remove` register as snapshot writes and trigger recomposition for readers.
 */
class `UseMutableStateListOf$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `remember { mutableStateOf(emptyList<T>()) }` candidates for `mutableStateListOf`"

    override fun getDescription(): String = "`remember { mutableStateOf(emptyList()) }` boxes the list in a " +
        "`MutableState`, so writes require `state.value = state.value + item`. " +
        "`mutableStateListOf<T>()` is a snapshot-aware list: `add`/`remove` register as " +
        "snapshot writes and trigger recomposition for readers."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!isRemember(mi)) return@visitMethodInvocation mi
                        val cursor = this@visitMethodInvocation.cursor
                        if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                        val lambda = mi.arguments.lastOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                        // This accepts either a lambda body that is itself a call or a block whose
                        // only statement is a call. `singleOrNull` gives null for empty or
                        // multi-statement blocks, so `remember { log();
                        // mutableStateOf(emptyList()) }` is not flagged.
                        val body = lambda.body as? J.MethodInvocation ?: (lambda.body as? J.Block)?.statements?.singleOrNull() as? J.MethodInvocation ?: return@visitMethodInvocation mi
                        if (!isMutableStateOf(body)) return@visitMethodInvocation mi
                        // Only the first argument is inspected, and it must be a call.
                        // `mutableStateOf(existingList)` passes a variable, so it is skipped.
                        val arg = body.arguments.firstOrNull() as? J.MethodInvocation ?: return@visitMethodInvocation mi
                        // `listOf` is accepted as well, so `mutableStateOf(listOf(1, 2))` is
                        // flagged even though its list is not empty.
                        if (arg.name.simpleName != "emptyList" && arg.name.simpleName != "listOf") return@visitMethodInvocation mi
                        val pkg = arg.methodType?.declaringType?.packageName
                        // A missing method type leaves `pkg` null, which fails this comparison. As
                        // a result, unresolved calls and same-named functions from other packages
                        // are skipped.
                        if (pkg != "kotlin.collections") return@visitMethodInvocation mi
                        SearchResult.found(mi, "remember { mutableStateOf(emptyList()) } — use mutableStateListOf<T>()") ?: mi
                    }
                }
            }
        }
}
