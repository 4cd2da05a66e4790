package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult
import org.dorlerio.kotlin.HotPath

/**
 * `listOf(...)` / `mapOf(...)` / `setOf(...)` in the body of a `@Composable` creates a
 * fresh collection on every recomposition. Combined with a stable downstream component
 * that compares by reference, this defeats memoization.
 */
class `FindListOfInComposableBody$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Find `listOf(...)` / `mapOf(...)` / `setOf(...)` calls inside a `@Composable`"

    override fun getDescription(): String =
        "`listOf(a, b)` allocates a fresh `List` on every recomposition. If the composable downstream is `@Stable` and compares its inputs by reference, the new list defeats memoization. Hoist into a `remember { listOf(a, b) }` or convert to an `ImmutableList` declared at file scope."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                        // Calls inside an effect handler are not flagged.
                        if (isInsideAnyEffect(cursor)) return@visitMethodInvocation mi

                        // The mutable variants are matched too, since they allocate on every
                        // recomposition just like the read-only builders.
                        if (mi.name.simpleName !in setOf(
                                "listOf", "mapOf", "setOf",
                                "mutableListOf", "mutableMapOf", "mutableSetOf"
                            )) return@visitMethodInvocation mi

                        // Confirm it's kotlin.collections.* by checking the resolved method.
                        val methodType = mi.methodType ?: return@visitMethodInvocation mi
                        // Calls without resolved type information stop here, so missing type
                        // attribution yields no result rather than a guess.
                        val ownerFqn = methodType.declaringType ?: return@visitMethodInvocation mi
                        // Only the package is compared, so any declaring type in
                        // kotlin.collections passes; a user function named listOf in another
                        // package is not flagged.
                        if (ownerFqn.packageName != "kotlin.collections") return@visitMethodInvocation mi

                        // Only flag calls with arguments.
                        val emptyArgs = mi.arguments.isEmpty() ||
                            (mi.arguments.size == 1 && mi.arguments[0] is J.Empty)
                        if (emptyArgs) return@visitMethodInvocation mi

                        // The whole invocation is marked, arguments included; the null fallback
                        // returns the call unchanged.
                        SearchResult.found(
                            mi,
                            "${mi.name.simpleName} in @Composable — wrap in remember { } or hoist"
                        ) ?: mi
                    }
                }
            }
        }

}
