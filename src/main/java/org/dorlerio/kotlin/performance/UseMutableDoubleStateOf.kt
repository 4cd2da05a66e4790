/*
 * Renames Compose `mutableStateOf` calls that wrap a `Double` to `mutableDoubleStateOf`. Each
 * method invocation is returned unchanged unless four checks pass in order:
 * isComposeMutableStateOf accepts it, it has a first argument, that argument is typed `Double`,
 * and the cursor places it inside a composable.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath

/**
 * `mutableStateOf<Double>` boxes the wrapped `Double` on every read and write inside
 * recomposition. `mutableDoubleStateOf` keeps it primitive.
 */
class UseMutableDoubleStateOf {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `mutableDoubleStateOf` instead of `mutableStateOf<Double>` in Compose"

        override fun getDescription(): String =
            "Compose's `mutableDoubleStateOf` keeps the wrapped value as a primitive `Double`, " +
            "avoiding the autobox-and-unbox cost that `mutableStateOf<Double>` pays on every read and write " +
            "inside a recomposition."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { kotlinVisitor, mi ->
                        if (!isComposeMutableStateOf(mi)) return@visitMethodInvocation mi
                        val arg = mi.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                        // An argument with no resolved type yields null, and `!= true` then skips
                        // the call instead of renaming it.
                        if (arg.type?.isDouble() != true) return@visitMethodInvocation mi
                        if (!HotPath.isInsideComposable(kotlinVisitor.cursor)) return@visitMethodInvocation mi
                        // Only the called name changes, so `mutableStateOf(0.0)` becomes
                        // `mutableDoubleStateOf(0.0)` with the same argument list.
                        mi.withName(mi.name.withSimpleName("mutableDoubleStateOf"))
                    }
                }
            }
        }
    }
}
