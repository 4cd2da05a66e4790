/*
 * Marks `@Composable` declarations that are treated as emitting UI and have no parameter of type
 * `androidx.compose.ui.Modifier`. A declaration counts as emitting UI when its return type
 * resolves to Unit, to primitive void, or to nothing. The checks run in order, and the declaration
 * returns untouched at the first one that rules it out. A hit puts the marker on the function name
 * only.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

class FindComposableMissingModifierParam {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@Composable` functions without a `Modifier` parameter"

        override fun getDescription() =
            "The Compose API guideline says every composable that emits UI should accept a " +
            "`Modifier` parameter (named `modifier`, defaulted to `Modifier`) so callers can size, " +
            "layout, and decorate without subclassing. Flag composables that emit content but " +
            "expose no `Modifier` slot."

        override fun getVisitor() = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (!isComposable(md)) return@visitMethodDeclaration md
                        // Only flag if the composable's return type is Unit (i.e., it
                        // emits UI directly).
                        val type: JavaType? = md.returnTypeExpression?.type
                        // Worked cases: `: Unit` resolves to `kotlin.Unit` and counts. A return
                        // type whose type is null also counts. A fully qualified type such as
                        // `kotlin.String` does not, so that declaration is skipped.
                        val emitsUi = when (type) {
                            is JavaType.FullyQualified -> type.fullyQualifiedName == "kotlin.Unit"
                            // Otherwise a void primitive or a missing type counts as Unit.
                            else -> type == JavaType.Primitive.Void || type == null
                        }
                        if (!emitsUi) return@visitMethodDeclaration md
                        // Parameters are matched by resolved type alone. The name `modifier` and
                        // the default value are never checked, and a parameter whose type is not
                        // fully qualified does not count.
                        val hasModifier = md.parameters
                            .filterIsInstance<J.VariableDeclarations>()
                            .any { p -> p.typeAsFullyQualified?.fullyQualifiedName == "androidx.compose.ui.Modifier" }
                        if (hasModifier) return@visitMethodDeclaration md
                        // If `found` returns null, the original name is kept.
                        md.withName(
                            SearchResult.found(md.name, "Composable missing Modifier parameter") ?: md.name,
                        )
                    }
                }
            }
        }
    }
}
