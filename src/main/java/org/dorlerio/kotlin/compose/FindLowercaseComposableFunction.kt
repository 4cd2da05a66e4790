package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Compose convention: `@Composable` functions emit UI and use PascalCase so they
 * stand apart from regular Kotlin functions in IDE auto-complete and stack traces.
 * Lowercase-named composables should be renamed or marked `@ReadOnlyComposable`.
 */
class `FindLowercaseComposableFunction$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Find `@Composable` functions whose name starts with a lowercase letter"

    override fun getDescription(): String =
        "Compose convention: composables that emit UI use `PascalCase` to set them apart from regular Kotlin functions in IDE auto-complete and stack traces. Lowercase-named composables either should be renamed or, if they don't emit UI, marked `@ReadOnlyComposable` to signal they don't compose; value-returning composables are camelCase by convention."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (!isComposable(md)) return@visitMethodDeclaration md
                        // A composable that returns a value is camelCase by convention, and one
                        // marked @ReadOnlyComposable already took the advice; neither is flagged.
                        val returned = md.methodType?.returnType
                        if (returned != null && (returned as? JavaType.FullyQualified)?.fullyQualifiedName != "kotlin.Unit")
                            return@visitMethodDeclaration md
                        if (md.leadingAnnotations.any { it.simpleName == "ReadOnlyComposable" }) return@visitMethodDeclaration md

                        val name = md.name.simpleName
                        // An empty name has no first character, so this guard keeps name[0] from
                        // throwing.
                        if (name.isEmpty()) return@visitMethodDeclaration md

                        val first = name[0]
                        // Characters with no case, such as a leading underscore or digit, are not
                        // lowercase and so are not flagged.
                        if (!first.isLowerCase()) return@visitMethodDeclaration md

                        // If found returns null the original name is kept, so the declaration is
                        // returned unchanged rather than losing its name.
                        md.withName(
                            SearchResult.found(md.name, "@Composable should be PascalCase (or @ReadOnlyComposable if non-emitting)")
                                ?: md.name
                        )
                    }
                }
            }
        }

}
