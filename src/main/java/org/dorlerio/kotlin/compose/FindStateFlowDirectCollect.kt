/*
 * Marks collectAsState calls reached through a ViewModel field and leaves them for manual review
 * instead of rewriting them. The visitor applies filters in turn and returns the invocation
 * untouched at the first one that fails: the isFlowCollectAsState check, a field-access receiver,
 * a resolved target type, and a type name ending in ViewModel.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `viewModel.uiState.collectAsState()` works but skips the lifecycle-aware
 * `collectAsStateWithLifecycle()` path. Worth surfacing — flagged for
 * review rather than mechanically replaced.
 */
class `FindStateFlowDirectCollect$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Find `viewModel.uiState.collectAsState()` calls — confirm lifecycle-aware collection"

    override fun getDescription(): String =
        "`viewModel.uiState.collectAsState()` keeps the collector active while the host is in the " +
        "background — `collectAsStateWithLifecycle()` is the lifecycle-aware analogue. " +
        "Both work; the recipe surfaces the call so each ViewModel-collection site is verified " +
        "rather than defaulted."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit { kotlin {
            visitMethodInvocation { mi ->
                if (!isFlowCollectAsState(mi)) return@visitMethodInvocation mi
                // For viewModel.uiState.collectAsState() the select is viewModel.uiState; a bare
                // uiState.collectAsState() has no field access and is skipped.
                val sel = mi.select as? J.FieldAccess ?: return@visitMethodInvocation mi
                val targetFq = (sel.target.type as? JavaType.FullyQualified)?.fullyQualifiedName
                    ?: return@visitMethodInvocation mi
                // Suffix test on the full name: com.example.HomeViewModel passes,
                // HomeViewModelFactory does not.
                if (!targetFq.endsWith("ViewModel")) return@visitMethodInvocation mi
                val marked = SearchResult.found(
                    mi.name,
                    "ViewModel.state.collectAsState — confirm lifecycle-aware collection"
                ) ?: return@visitMethodInvocation mi
                // Only the name carries the marker, so the call is otherwise unchanged.
                mi.withName(marked)
            }
        } }
    }
}
