package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Surface non-`private` `MutableStateFlow` / `MutableSharedFlow` declarations. The convention:
 *
 *     private val _state = MutableStateFlow(State())
 *     val state: StateFlow<State> = _state.asStateFlow()
 *
 * A non-`private` mutable flow lets a consumer call `tryEmit(...)` or read the
 * mutable handle, breaking the unidirectional-data-flow contract the ViewModel
 * is supposed to enforce.
 */
class `FindPublicMutableStateFlowProperty$KtRecipe` : Recipe() {
    override fun getDisplayName(): String =
        "Find non-`private` `MutableStateFlow` properties"

    override fun getDescription(): String =
        "Convention pattern: `private val _state = MutableStateFlow(...); " +
            "val state: StateFlow<T> = _state.asStateFlow()`. A non-`private` `MutableStateFlow` " +
            "property exposes the writable handle to consumers — anyone who can read it can " +
            "also call `.value = …` or `tryEmit(...)`, breaking the unidirectional-data-flow " +
            "contract the ViewModel is supposed to enforce. Make the field `private` and " +
            "expose a read-only `StateFlow` view."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    // Run the type-FQ check on every variable declaration, both property fields
                    // and function-local vals.
                    visitVariableDeclarations { vd ->
                        val typeFq = vd.typeAsFullyQualified?.fullyQualifiedName
                            ?: return@visitVariableDeclarations vd
                        // Only these two exact fully qualified names match; a variable typed as a
                        // subtype, or declared through an unresolved type, has a different or null
                        // name and is skipped.
                        if (typeFq != "kotlinx.coroutines.flow.MutableStateFlow" &&
                            typeFq != "kotlinx.coroutines.flow.MutableSharedFlow"
                        ) {
                            return@visitVariableDeclarations vd
                        }
                        // Any modifier other than `private` counts as exposed, so `internal` and
                        // `protected` declarations are flagged too.
                        val isPrivate = vd.modifiers.any { it.type == J.Modifier.Type.Private }
                        if (isPrivate) return@visitVariableDeclarations vd
                        // Anchor the marker on the property NAME identifier (not the whole
                        // declaration).
                        val firstVar = vd.variables.firstOrNull()
                            ?: return@visitVariableDeclarations vd
                        // J.VariableDeclarations.withVariables rewrites the full list, so
                        // targeted marking of just the first name leaves other names intact.
                        val newVariables = vd.variables.mapIndexed { idx, v ->
                            if (idx == 0) {
                                // If `found` yields null, the unmarked name is kept so the
                                // variable is never dropped from the list.
                                val markedName = SearchResult.found(
                                    firstVar.name,
                                    "MutableStateFlow exposed publicly — wrap with asStateFlow()"
                                ) ?: firstVar.name
                                // Only index 0 is marked; in a multi-variable declaration the
                                // remaining names are returned unchanged.
                                v.withName(markedName)
                            } else v
                        }
                        // When nothing was marked the returned tree still carries the same
                        // variables, so the visit is a no-op for them.
                        vd.withVariables(newVariables)
                    }
                }
            }
        }
}
