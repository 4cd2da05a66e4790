package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * Search-only recipe: every matching `.dp` access is returned with a search marker attached and its
 * text unchanged; anything that fails a check comes back as the same instance.
 */
class `FindDpAllocationInComposableBody$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `n.dp` allocations inside a `@Composable` body"

    override fun getDescription(): String =
        "`Dp` is an inline value class — most `.dp` accesses compile to a primitive. " +
            "But certain platforms (older Kotlin, KMP non-JVM targets) box the value. " +
            "In hot composables, prefer hoisting `private val padding = 8.dp` to file scope " +
            "so the conversion runs once."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitFieldAccess { fa ->
                    if (!HotPath.isInsideComposable(cursor)) return@visitFieldAccess fa
                    // The `.dp` extension property is a field access owned by the `DpKt` file class
                    if (fa.name.simpleName != "dp") return@visitFieldAccess fa
                    // Without type attribution (unresolved classpath) the access cannot be tied to
                    // `DpKt`, so it is skipped rather than guessed.
                    val fieldType = fa.name.fieldType ?: return@visitFieldAccess fa
                    val declaringType = fieldType.owner as? JavaType.FullyQualified ?: return@visitFieldAccess fa
                    // Matching the declaring file class rules out user-defined `dp` properties
                    // that share the simple name.
                    if (declaringType.fullyQualifiedName != "androidx.compose.ui.unit.DpKt") {
                        return@visitFieldAccess fa
                    }
                    // The elvis fallback keeps the visitor returning a non-null tree if `found`
                    // yields null.
                    SearchResult.found(fa, ".dp allocation in @Composable — hoist if hot path") ?: fa
                }
            }
        }
    }
}
