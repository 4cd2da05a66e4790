/*
 * Marks calls accepted by isMutableStateOf, isMutableStateListOf or isMutableStateMapOf when
 * HotPath.isInsideComposable accepts the cursor and isInsideRememberLambda rejects it. The
 * visitor's method-invocation callback runs these checks in that order and stops at the first one
 * that fails. A call that passes all of them gets a SearchResult marker on the whole invocation.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/** Bare `mutableStateOf(...)` inside a `@Composable` body, not wrapped in `remember { ... }`. */
class FindMutableStateInComposableWithoutRemember {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find bare `mutableStateOf(...)` inside `@Composable` without `remember { }`"
        override fun getDescription(): String = "A bare `mutableStateOf(...)` call inside a `@Composable` allocates a fresh `MutableState` on every recomposition, throwing away the previous value. Wrap in `remember { mutableStateOf(...) }` so the snapshot survives recomposition (or hoist into a ViewModel if it needs to survive process death)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!isMutableStateOf(mi) && !isMutableStateListOf(mi) && !isMutableStateMapOf(mi)) return@visitMethodInvocation mi
                        // Both this check and the next one read the cursor, the path of ancestors
                        // from the tree root down to this call. Their answer therefore depends on
                        // where the call sits, not on its arguments.
                        if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                        if (isInsideRememberLambda(cursor)) return@visitMethodInvocation mi
                        // If found yields null, the unmarked call is returned.
                        SearchResult.found(mi, "mutableStateOf without remember — value resets each recomposition") ?: mi
                    }
                }
            }
        }
    }
}
