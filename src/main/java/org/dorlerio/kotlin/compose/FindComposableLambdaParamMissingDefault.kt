/*
 * Marks `@Composable` function declarations that have a function-typed parameter named `content`
 * with no initializer. Parameters that are not `J.VariableDeclarations` are ignored. Only the name
 * carries the marker, so the rest of the declaration is returned as is.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindComposableLambdaParamMissingDefault {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `@Composable` functions with a content lambda parameter not defaulted to `{}`"

        override fun getDescription() =
            "By Material/Compose convention, content slot lambdas " +
            "(`content: @Composable () -> Unit`) default to `{}` so callers can compose the " +
            "function without supplying a body when they only want the surrounding chrome. Flag " +
            "content slots without defaults so the API gets the convention-conforming overload."

        override fun getVisitor() = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (!isComposable(md)) return@visitMethodDeclaration md

                        // A "content slot" lambda is a function-type parameter named `content`.
                        val hasContentSlot = md.parameters
                            .filterIsInstance<J.VariableDeclarations>()
                            .any { p ->
                                p.variables.firstOrNull()?.name?.simpleName == "content" &&
                                isFunctionTypeParam(p) &&
                                p.variables.firstOrNull()?.initializer == null
                            }
                        // Only the first variable of each parameter declaration is checked. For
                        // example, `content: @Composable () -> Unit = {}` has an initializer and
                        // is skipped, while `content: @Composable () -> Unit` matches.
                        if (!hasContentSlot) return@visitMethodDeclaration md

                        // If `found` returns null, the original name is kept and the declaration
                        // comes back unmarked.
                        md.withName(
                            SearchResult.found(md.name, "content slot without default — add `= {}`") ?: md.name,
                        )
                    }
                }
            }
        }
    }
}
