/*
 * Flags `@Composable` function declarations that take a parameter whose resolved type is in
 * `UNSTABLE_LIST_AS_PARAM_FQNS`, and makes no other edit. Each visited Kotlin method declaration
 * first passes `isComposable`, then its parameters are checked by fully qualified type name. A
 * match puts a search marker on the function's name.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Mutable or non-immutable list/map/set parameters break stability and trigger
 * unwanted recompositions because the Compose compiler can't infer stability from
 * `kotlin.collections.MutableList` et al.
 */
class `FindListAsComposableParam$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Find `@Composable` functions with `List`/`Map`/`Set` parameters"

    override fun getDescription(): String =
        "`kotlin.collections.List` (and friends) are read-only views, not immutable types — a `List<T>` can be a `MutableList<T>` upcast, so Compose's stability inferrer marks the parameter unstable and re-invokes the composable on every parent recomposition. Use `ImmutableList<T>` from `kotlinx.collections.immutable` or wrap in a `@Immutable` data holder."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        if (!isComposable(md)) return@visitMethodDeclaration md

                        // `any` stops at the first matching parameter, so a function gets one
                        // marker however many parameters match. Parameters that are not
                        // `J.VariableDeclarations` never count.
                        val offending = md.parameters.any { p ->
                            if (p !is J.VariableDeclarations) return@any false
                            // An unresolved or not fully qualified parameter type is skipped
                            // rather than guessed at.
                            val typeFq = p.typeAsFullyQualified ?: return@any false
                            UNSTABLE_LIST_AS_PARAM_FQNS.contains(typeFq.fullyQualifiedName)
                        }

                        if (!offending) return@visitMethodDeclaration md

                        // The marker wraps only the name, so the highlighted span is the
                        // identifier. If `found` yields null, the unmarked name is kept.
                        md.withName(
                            SearchResult.found(md.name, "List/Map/Set in @Composable param — prefer ImmutableList")
                                ?: md.name
                        )
                    }
                }
            }
        }

}
