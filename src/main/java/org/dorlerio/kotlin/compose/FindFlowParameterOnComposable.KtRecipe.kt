/*
 * Flags function declarations that pass the isComposable check and declare a parameter whose type
 * resolves to one of five kotlinx.coroutines.flow types. The marker goes on the function's name
 * identifier rather than on the whole declaration. Declarations that fail either test come back as
 * the same instance.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class `FindFlowParameterOnComposable$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `Flow<T>` / `StateFlow<T>` parameters on `@Composable` functions"

    override fun getDescription(): String =
        "Passing a `Flow<T>` into a `@Composable` shifts collection from a `LaunchedEffect` to " +
            "the consumer — but if the caller re-creates the `Flow` per recomposition, collection " +
            "restarts every time. Prefer collecting at the call site and passing the resulting " +
            "`State<T>` (or `T` directly)."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodDeclaration { md ->
                    if (!isComposable(md)) return@visitMethodDeclaration md
                    // Only parameters that are VariableDeclarations are inspected. A parameter
                    // whose type has no fully qualified form gives a null name and never matches.
                    // Matching is by exact name, so other subtypes of Flow are not caught.
                    val flag = md.parameters.filterIsInstance<J.VariableDeclarations>().any { p ->
                        val fq = p.typeAsFullyQualified?.fullyQualifiedName
                        fq != null && fq in setOf(
                            "kotlinx.coroutines.flow.Flow",
                            "kotlinx.coroutines.flow.StateFlow",
                            "kotlinx.coroutines.flow.SharedFlow",
                            "kotlinx.coroutines.flow.MutableStateFlow",
                            "kotlinx.coroutines.flow.MutableSharedFlow",
                        )
                    }
                    if (!flag) return@visitMethodDeclaration md
                    // Marking only the name keeps the highlight on the identifier. The fallback
                    // keeps the original name if found returns null.
                    val identifier = SearchResult.found(
                        md.name,
                        "Flow parameter on @Composable — collect at call site instead",
                    ) ?: md.name
                    // withName rebuilds the declaration around the marked identifier; the rest of
                    // the declaration is left as it was.
                    md.withName(identifier)
                }
            }
        }
    }
}
