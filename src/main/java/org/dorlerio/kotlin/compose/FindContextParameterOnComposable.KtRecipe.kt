/*
 * Reports functions accepted by isComposable that declare any parameter whose resolved type is
 * exactly android.content.Context, by marking the function name.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class `FindContextParameterOnComposable$KtRecipe` : Recipe() {
    override fun getDisplayName() =
        "Find `android.content.Context` parameters on `@Composable` functions"

    override fun getDescription() =
        "Passing a `Context` into a composable couples it to the activity instance and makes the " +
            "function harder to preview/test. Use `LocalContext.current` inside the composable " +
            "instead — it works through the composition tree and is preview-safe."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodDeclaration { md ->
                    if (!isComposable(md)) return@visitMethodDeclaration md

                    // Only variable-declaration parameters are checked. A parameter with no
                    // resolved type yields null and never matches. A subclass of Context is not
                    // matched either, because the fully qualified name must be equal.
                    val flag = md.parameters
                        .filterIsInstance<J.VariableDeclarations>()
                        .any { p -> p.typeAsFullyQualified?.fullyQualifiedName == "android.content.Context" }
                    if (!flag) return@visitMethodDeclaration md

                    // The marker goes on the name rather than the parameter, so a function with
                    // two Context parameters gets a single finding. If found returns null, the
                    // name is kept unmarked.
                    md.withName(
                        SearchResult.found(md.name, "Context parameter on @Composable — use LocalContext.current")
                            ?: md.name
                    )
                }
            }
        }
    }
}
