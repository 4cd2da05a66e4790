package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Function-typed parameters in a `@Composable` signature are unstable from
 * the Compose stability inferrer's perspective unless callers pass a stable
 * reference (a function reference or a `remember`ed lambda).
 * Either accept the callback as a `(T) -> Unit` and document callers to pass a
 * stable reference, or fold the callback into a stable holder.
 */
class FindLambdaAsComposableParamWithoutNoinline : Recipe() {

    override fun getDisplayName(): String =
        "Find lambda parameters on `@Composable` functions"

    override fun getDescription(): String =
        "Function-typed parameters are unstable from Compose's " +
            "stability inferrer perspective unless the lambda reference is " +
            "stable (e.g., function reference or `remember`d). For " +
            "frequently-recomposed composables, accept a `(T) -> Unit` and " +
            "document caller responsibility, or fold the callback into a " +
            "stable holder. Flag for review when the API is performance-sensitive."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodDeclaration { md ->
                            if (!isComposable(md)) return@visitMethodDeclaration md
                            // Any function-typed parameter is a finding.
                            val hasFn = md.parameters
                                .filterIsInstance<J.VariableDeclarations>()
                                .any { isFunctionTypeParam(it) }
                            if (!hasFn) return@visitMethodDeclaration md
                            // One marker per declaration on the function name, however many
                            // function-typed parameters it has.
                            md.withName(
                                SearchResult.found(md.name, "lambda parameter on @Composable — confirm callers pass stable references")
                                    ?: md.name
                            )
                        }
                    }
                }
            }
}
