package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * `viewModel<X>()` retrieves a `ViewModel` scoped to the nearest `ViewModelStoreOwner`. Inside a
 * generic composable this couples the composable to the host's `ViewModelStoreOwner` provision
 * — fine at screen entry points, surprising deep in a component tree. Flag to confirm intent.
 */
class `FindViewModelInComposable$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `viewModel<X>()` calls inside `@Composable`"

    override fun getDescription(): String = "`viewModel<X>()` retrieves a `ViewModel` scoped to the nearest " +
        "`ViewModelStoreOwner`. Inside a generic composable this couples the composable " +
        "to the host's `ViewModelStoreOwner` provision — fine at screen entry points, " +
        "surprising deep in a component tree. Flag to confirm intent."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                        // The matching rules for a view-model call live in `isViewModel`; this
                        // recipe only adds the composable-scope check.
                        if (!isViewModel(mi)) return@visitMethodInvocation mi
                        // Search-only result: the call is marked for review and the source text is
                        // left unchanged.
                        SearchResult.found(mi, "viewModel inside @Composable — confirm scope is intentional") ?: mi
                    }
                }
            }
        }
}
