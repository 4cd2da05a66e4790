package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * Search-only recipe: every matching `.dp` call is returned with a search marker attached and its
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
                visitMethodInvocation { mi ->
                    if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                    // The `.dp` extension property compiles to `DpKt.getDp`
                    if (mi.name.simpleName != "getDp") return@visitMethodInvocation mi
                    // Without type attribution (unresolved classpath) the call cannot be tied to
                    // `DpKt`, so it is skipped rather than guessed.
                    val methodType = mi.methodType ?: return@visitMethodInvocation mi
                    val declaringType = methodType.declaringType ?: return@visitMethodInvocation mi
                    // Matching the declaring file class rules out user-defined `getDp` functions
                    // that share the simple name.
                    if (declaringType.fullyQualifiedName != "androidx.compose.ui.unit.DpKt") {
                        return@visitMethodInvocation mi
                    }
                    // The elvis fallback keeps the visitor returning a non-null tree if `found`
                    // yields null.
                    SearchResult.found(mi, ".dp allocation in @Composable — hoist if hot path") ?: mi
                }
            }
        }
    }
}
