/*
 * Replaces `mutableStateOf` with `mutableIntStateOf` for Compose state built from an `Int` inside
 * a composable. The checks run in order: isComposeMutableStateOf, presence of a first argument,
 * its `Int` type, then HotPath.isInsideComposable on the visitor's cursor. Any failure returns the
 * invocation unchanged.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath

/**
 * `mutableStateOf<Int>` boxes the wrapped `Int` on every read and write inside
 * recomposition. `mutableIntStateOf` keeps it primitive.
 */
class UseMutableIntStateOf {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `mutableIntStateOf` instead of `mutableStateOf<Int>` in Compose"

        override fun getDescription(): String =
            "Compose's `mutableIntStateOf` keeps the wrapped value as a primitive `Int`, " +
            "avoiding the autobox-and-unbox cost that `mutableStateOf<Int>` pays on every read and write " +
            "inside a recomposition."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { kotlinVisitor, mi ->
                        if (!isComposeMutableStateOf(mi)) return@visitMethodInvocation mi
                        val arg = mi.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                        // For example, `mutableStateOf(0)` passes because `0` is typed `Int`,
                        // while `mutableStateOf(0L)` fails here and is left for the Long recipe.
                        if (arg.type?.isInt() != true) return@visitMethodInvocation mi
                        if (!HotPath.isInsideComposable(kotlinVisitor.cursor)) return@visitMethodInvocation mi
                        // Only the called name changes, and the arguments stay as they are.
                        mi.withName(mi.name.withSimpleName("mutableIntStateOf"))
                    }
                }
            }
        }
    }
}
