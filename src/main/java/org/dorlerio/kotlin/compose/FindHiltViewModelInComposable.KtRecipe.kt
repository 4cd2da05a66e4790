/*
 * Marks method invocations that pass isHiltViewModel while the cursor is inside a composable
 * according to HotPath.isInsideComposable. The marker's message asks for review of the entry point
 * rather than reporting an error.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class `FindHiltViewModelInComposable$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `hiltViewModel<X>()` calls inside `@Composable`"

    override fun getDescription(): String =
        "`hiltViewModel<MyViewModel>()` inside a `@Composable` couples the screen-level dependency " +
            "injection to that composable. That is the recommended pattern at navigation entry points, " +
            "but flagged for review when the same ViewModel is injected from multiple composables " +
            "(you'll get distinct instances per nav graph entry)."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                    if (!isHiltViewModel(mi)) return@visitMethodInvocation mi
                    // A null from SearchResult.found falls back to the original invocation.
                    SearchResult.found(mi, "hiltViewModel inside @Composable — confirm single entry point") ?: mi
                }
            }
        }
    }
}
