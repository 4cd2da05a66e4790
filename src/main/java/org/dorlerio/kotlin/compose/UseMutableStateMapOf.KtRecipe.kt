/*
 * Marks `remember` calls inside composables whose lambda produces `mutableStateOf` with a
 * `kotlin.collections` `emptyMap` or `mapOf` as the initial value. The visitor walks inward from
 * the `remember` invocation through its trailing lambda to the state call and then to its
 * argument, returning the invocation unchanged at the first mismatch. A match receives a
 * search-result marker on the outer `remember` call, and no replacement code is produced.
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
 * `remember { mutableStateOf(emptyMap()) }` boxes the map in a `MutableState`, so writes
 * require `state.value = state.value + …` (or a clone). `mutableStateMapOf<K, V>()` is a
 * snapshot-aware map: direct `put`/`remove` calls register as snapshot writes and trigger
 * recomposition for readers.
 */
class `UseMutableStateMapOf$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `remember { mutableStateOf(emptyMap<K, V>()) }` candidates for `mutableStateMapOf`"

    override fun getDescription(): String = "`remember { mutableStateOf(emptyMap()) }` boxes the map in a " +
        "`MutableState`, so writes require `state.value = state.value + …` (or a clone). " +
        "`mutableStateMapOf<K, V>()` is a snapshot-aware map: direct `put`/`remove` calls " +
        "register as snapshot writes and trigger recomposition for readers."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!isRemember(mi)) return@visitMethodInvocation mi
                        val cursor = this@visitMethodInvocation.cursor
                        if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                        val lambda = mi.arguments.lastOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                        // This handles both lambda body shapes. A direct call is taken as is,
                        // while a block counts only when it holds exactly one statement and that
                        // statement is a call. Blocks with zero statements or with two or more
                        // yield null here.
                        val body = lambda.body as? J.MethodInvocation ?: (lambda.body as? J.Block)?.statements?.singleOrNull() as? J.MethodInvocation ?: return@visitMethodInvocation mi
                        if (!isMutableStateOf(body)) return@visitMethodInvocation mi
                        // `firstOrNull` returns null when `mutableStateOf()` has no arguments, and
                        // that case is skipped, as is a non-call first argument such as a
                        // variable.
                        val arg = body.arguments.firstOrNull() as? J.MethodInvocation ?: return@visitMethodInvocation mi
                        // Non-empty `mapOf("a" to 1)` also matches, because `mapOf` is accepted
                        // alongside `emptyMap`.
                        if (arg.name.simpleName != "emptyMap" && arg.name.simpleName != "mapOf") return@visitMethodInvocation mi
                        val pkg = arg.methodType?.declaringType?.packageName
                        // An unresolved argument call has a null package here, so it is never
                        // flagged. A user-defined `emptyMap` outside `kotlin.collections` is not
                        // flagged either.
                        if (pkg != "kotlin.collections") return@visitMethodInvocation mi
                        SearchResult.found(mi, "remember { mutableStateOf(emptyMap()) } — use mutableStateMapOf<K, V>()") ?: mi
                    }
                }
            }
        }
}
