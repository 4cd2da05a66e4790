/*
 * Marks calls accepted by `isSideEffect` that pass more than one argument, treating the extra
 * arguments as keys. Unlike the other checks, it never consults `HotPath`, so no
 * composable-context test applies.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindSideEffectWithKey {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `SideEffect(key) { … }` calls"

        override fun getDescription() =
            "`SideEffect { }` takes no keys — it runs after every successful composition. Passing an " +
            "argument suggests the author meant `LaunchedEffect(key) { }` (lifecycle-tied) or " +
            "`DisposableEffect(key) { … }` (cleanup-tied). Either drop the argument or switch to the keyed effect type."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!isSideEffect(mi)) return@visitMethodInvocation mi
                        // When invoked with a trailing-lambda style, the lambda is the last
                        // argument. `SideEffect { foo() }` produces 1 argument (the lambda).
                        // `SideEffect(key) { foo() }` produces 2 — flag the latter.
                        if (mi.arguments.size <= 1) return@visitMethodInvocation mi
                        // Any argument count of two or more is flagged, so `SideEffect(a, b) { }`
                        // gets the same single marker as `SideEffect(a) { }`. The elvis keeps the
                        // original call if `found` yields null.
                        SearchResult.found(mi, "SideEffect takes no key — use LaunchedEffect(key) or DisposableEffect(key)") ?: mi
                    }
                }
            }
        }
    }
}
