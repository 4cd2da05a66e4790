/*
 * Renames `mutableStateOf` to `mutableLongStateOf` when the first argument is a `Long` and the
 * call is inside a composable, so the state holds a primitive. The visitor guards each invocation
 * with early returns and rewrites only the ones that clear every guard.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath

/**
 * `mutableStateOf<Long>` boxes the wrapped `Long` on every read and write inside
 * recomposition. `mutableLongStateOf` keeps it primitive.
 */
class UseMutableLongStateOf {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `mutableLongStateOf` instead of `mutableStateOf<Long>` in Compose"

        override fun getDescription(): String =
            "Compose's `mutableLongStateOf` keeps the wrapped value as a primitive `Long`, " +
            "avoiding the autobox-and-unbox cost that `mutableStateOf<Long>` pays on every read and write " +
            "inside a recomposition."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { kotlinVisitor, mi ->
                        if (!isComposeMutableStateOf(mi)) return@visitMethodInvocation mi
                        // `firstOrNull` lets a call with an empty argument list fall through the
                        // elvis and return unchanged instead of throwing.
                        val arg = mi.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                        if (arg.type?.isLong() != true) return@visitMethodInvocation mi
                        // The cursor gives the invocation's position in the tree, which
                        // HotPath.isInsideComposable checks, and outside a composable no rename
                        // happens.
                        if (!HotPath.isInsideComposable(kotlinVisitor.cursor)) return@visitMethodInvocation mi
                        mi.withName(mi.name.withSimpleName("mutableLongStateOf"))
                    }
                }
            }
        }
    }
}
