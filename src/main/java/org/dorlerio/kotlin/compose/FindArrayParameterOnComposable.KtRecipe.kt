/*
 * Reports Kotlin function declarations that isComposable accepts and that take an Array<T> or
 * primitive-array parameter, by attaching a SearchResult marker to the function's name. Every
 * other declaration comes back unchanged. For the rest, each parameter's fully qualified type is
 * checked against the fixed set of nine names, and checking stops at the first match. Nothing is
 * rewritten beyond the added marker.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class `FindArrayParameterOnComposable$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `Array<T>` / primitive array parameters on `@Composable` functions"

    override fun getDescription(): String =
        "Arrays are mutable and compare by identity, so Compose's stability inferrer marks an " +
            "`Array<T>` (or `IntArray`, `FloatArray`, …) parameter unstable and re-invokes the " +
            "composable on every parent recomposition. Pass an `ImmutableList<T>` from " +
            "`kotlinx.collections.immutable` or wrap the values in an `@Immutable` holder."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodDeclaration { md ->
                    if (!isComposable(md)) return@visitMethodDeclaration md
                    // Parameters that are not variable declarations are skipped. A parameter whose
                    // type has no fully qualified form gives null and never matches, so one array
                    // parameter among several is enough to report the function.
                    val flag = md.parameters.filterIsInstance<J.VariableDeclarations>().any { p ->
                        val fq = p.typeAsFullyQualified?.fullyQualifiedName
                        // Matching is by exact name: `Array<T>` and the primitive array classes.
                        fq != null && fq in setOf(
                            "kotlin.Array",
                            "kotlin.IntArray",
                            "kotlin.LongArray",
                            "kotlin.ShortArray",
                            "kotlin.ByteArray",
                            "kotlin.CharArray",
                            "kotlin.FloatArray",
                            "kotlin.DoubleArray",
                            "kotlin.BooleanArray",
                        )
                    }
                    if (!flag) return@visitMethodDeclaration md
                    // If found yields null, the name is kept as it is, so the declaration comes
                    // back unmarked but otherwise identical.
                    val identifier = SearchResult.found(
                        md.name,
                        "Array parameter on @Composable — prefer ImmutableList",
                    ) ?: md.name
                    // The marker sits on the name identifier, so the report points at the function
                    // name rather than the whole declaration.
                    md.withName(identifier)
                }
            }
        }
    }
}
