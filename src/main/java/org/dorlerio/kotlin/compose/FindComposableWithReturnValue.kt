/*
 * Marks `@Composable` declarations whose return type is not Unit-like and that carry no
 * `ReadOnlyComposable` annotation. A return type counts as Unit-like when it is `kotlin.Unit`,
 * `java.lang.Void`, primitive void, or unresolved (null). Value-returning composables that already
 * carry the annotation are left alone. The steps run in order, and the declaration returns
 * unchanged at the first exit. A hit puts the marker on the name, which leaves the declaration
 * otherwise intact.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

class FindComposableWithReturnValue {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@Composable fun … (): X` functions returning a non-`Unit` value"

        override fun getDescription() =
            "A `@Composable` function that returns a value either emits UI as a side-effect " +
            "(anti-pattern: invocation order is now load-bearing) or computes a derived value " +
            "that should be a `@ReadOnlyComposable`. Mark explicit value-returning composables " +
            "`@ReadOnlyComposable` so callers know they don't emit, or split into emitting-vs-returning pairs."

        override fun getVisitor() = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (!isComposable(md)) return@visitMethodDeclaration md
                        val type: JavaType? = md.returnTypeExpression?.type
                        // Unlike the `Modifier` check, `java.lang.Void` also counts here. For
                        // example, `: Int?` or `: String` resolves to a non-Unit type and moves on
                        // to the annotation check, while an omitted return type with a null type
                        // exits here.
                        val isUnit = when (type) {
                            is JavaType.FullyQualified ->
                                type.fullyQualifiedName == "kotlin.Unit" ||
                                    type.fullyQualifiedName == "java.lang.Void"
                            else -> type == JavaType.Primitive.Void || type == null
                        }
                        if (isUnit) return@visitMethodDeclaration md
                        // Either the fully qualified name or the bare simple name is accepted. An
                        // annotation whose type did not resolve still suppresses the marker, as
                        // does any annotation simply named `ReadOnlyComposable`.
                        val hasReadOnly = md.leadingAnnotations.any { annotation ->
                            val qualified = annotation.type as? JavaType.FullyQualified
                            qualified?.fullyQualifiedName == "androidx.compose.runtime.ReadOnlyComposable" ||
                                annotation.simpleName == "ReadOnlyComposable"
                        }
                        if (hasReadOnly) return@visitMethodDeclaration md
                        // If `found` returns null, the unmarked name is kept.
                        md.withName(
                            SearchResult.found(
                                md.name,
                                "@Composable returns non-Unit — add @ReadOnlyComposable or split",
                            ) ?: md.name,
                        )
                    }
                }
            }
        }
    }
}
