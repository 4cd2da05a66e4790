/*
 * Swaps `mutableStateOf` for `mutableFloatStateOf` when the wrapped initial value is a `Float` and
 * the call sits inside a composable. Each invocation is returned untouched at the first failed
 * check, and the rename happens only after all four checks pass.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath

/**
 * `mutableStateOf<Float>` boxes the wrapped `Float` on every read and write inside
 * recomposition. `mutableFloatStateOf` keeps it primitive.
 */
class UseMutableFloatStateOf {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `mutableFloatStateOf` instead of `mutableStateOf<Float>` in Compose"

        override fun getDescription(): String =
            "Compose's `mutableFloatStateOf` keeps the wrapped value as a primitive `Float`, " +
            "avoiding the autobox-and-unbox cost that `mutableStateOf<Float>` pays on every read and write " +
            "inside a recomposition."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { kotlinVisitor, mi ->
                        if (!isComposeMutableStateOf(mi)) return@visitMethodInvocation mi
                        // The type is read from the first argument, not from an explicit type
                        // argument, and a call with no arguments returns early here.
                        val arg = mi.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                        if (arg.type?.isFloat() != true) return@visitMethodInvocation mi
                        // The composable check runs last, so it only sees calls already known to
                        // be `mutableStateOf` with a `Float` argument.
                        if (!HotPath.isInsideComposable(kotlinVisitor.cursor)) return@visitMethodInvocation mi
                        mi.withName(mi.name.withSimpleName("mutableFloatStateOf"))
                    }
                }
            }
        }
    }
}
