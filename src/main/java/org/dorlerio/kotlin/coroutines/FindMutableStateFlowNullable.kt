package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `MutableStateFlow<T?>(null)` collapses two distinct states ("not yet loaded" and "loaded with a
 * null value") into one. A sealed UI state type, or a `SharedFlow<T>`, keeps them apart.
 * Find candidates so a human can decide.
 */
@Suppress("unused")
class `FindMutableStateFlowNullable$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `MutableStateFlow<T?>(null)` declarations"

    override fun getDescription(): String =
        "Nullable `MutableStateFlow<T?>` is a common pattern for 'no value yet', but collapses " +
            "the empty state and the value-is-null state into one. A `SharedFlow<T>` with " +
            "`replay = 0` and explicit `tryEmit` (or a sealed wrapper `UiState.Empty | Loaded(T)`) " +
            "usually expresses intent more precisely."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // Every branch returns a tree, either the untouched invocation or the same
                // invocation carrying a search marker, so the code itself is never rewritten.
                visitMethodInvocation { mi ->
                    if (!mi.isMutableStateFlowCtor()) mi
                    else {
                        // Only the first argument is inspected; a constructor call with no
                        // arguments returns the invocation unchanged rather than being marked.
                        val arg = mi.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                        // Only a literal `null` counts, so a variable or expression that evaluates
                        // to null at runtime is not flagged.
                        val isNullLiteral = arg is J.Literal && arg.value == null
                        if (!isNullLiteral) mi
                        else SearchResult.found(mi, "MutableStateFlow<T?>(null) — consider sealed UiState") ?: mi
                    }
                }
            }
        }
    }
}
