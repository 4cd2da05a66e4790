/*
 * Flags `remember` calls in composable code whose key arguments are built by a collection factory
 * call or a constructor, attaching a search marker without rewriting anything. Each method
 * invocation must pass `isRemember`, be accepted by `HotPath.isInsideComposable` at the cursor,
 * and have at least two arguments before its keys are inspected.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindRememberWithUnstableKey {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `remember(mutableListOf(...), …)` and similar unstable-key calls"

        override fun getDescription() =
            "A `remember(key, calc)` whose key is a fresh allocation — `mutableListOf(...)`, `arrayOf(...)`, `listOf(...)` — " +
            "is structurally a new key on every recomposition. The cache resets every time, defeating the entire " +
            "purpose of `remember`. Pass the underlying values that *do* survive recomposition (or stable references) " +
            "as the keys."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!isRemember(mi)) return@visitMethodInvocation mi
                        if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                        // With fewer than two arguments there is only the calculation and no key,
                        // so there is nothing to inspect.
                        if (mi.arguments.size < 2) return@visitMethodInvocation mi

                        // The last argument is the calculation lambda; everything before it is a key.
                        val keys = mi.arguments.dropLast(1)
                        // A key counts as allocating if it is any constructor call, or a call
                        // whose simple name is in the factory list regardless of receiver. For
                        // example, `remember(listOf(a), x) { }` is flagged and `remember(a) { }`
                        // is not.
                        @Suppress("CastCanBeRemovedNarrowingVariableType")
                        val allocating = keys.any { k ->
                            when (k) {
                                is J.MethodInvocation -> k.name.simpleName in setOf(
                                    "mutableListOf", "mutableMapOf", "mutableSetOf",
                                    "listOf", "mapOf", "setOf", "arrayOf",
                                    "arrayListOf", "hashMapOf", "hashSetOf")
                                is J.NewClass -> true
                                else -> false
                            }
                        }
                        if (!allocating) return@visitMethodInvocation mi

                        // If `found` yields null, the original invocation is returned, so the
                        // visitor never drops a node.
                        SearchResult.found(mi, "remember key allocates a fresh collection — cache resets every recomposition") ?: mi
                    }
                }
            }
        }
    }
}
