/*
 * Flags `padding` calls inside a composable whose direct receiver is `fillMaxSize`, `fillMaxWidth`
 * or `fillMaxHeight`, so a reviewer can check the fill and inset order. Each invocation passes
 * three filters in turn: composable context, the `padding` name, then the receiver's name. Only a
 * call that clears all three is returned wrapped by `SearchResult.found`.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindModifierFillMaxAndPaddingOrderSmell {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `Modifier.fillMaxXxx().padding(...)` chains"

        override fun getDescription(): String =
            "Modifier order matters: `Modifier.fillMaxSize().padding(8.dp)` fills " +
                "the parent first and then insets — the visible content is smaller than " +
                "the parent. `Modifier.padding(8.dp).fillMaxSize()` insets the available " +
                "space and then fills it, producing a layout that hugs the padded box. " +
                "The right order is intent-specific; flag chains for review."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                            if (mi.name.simpleName != "padding") return@visitMethodInvocation mi

                            // Only the immediate receiver counts. `fillMaxSize().padding(8.dp)`
                            // matches, but `fillMaxSize().background(c).padding(8.dp)` does not,
                            // because the select there is `background`. A receiver that is not a
                            // call, such as the bare `Modifier`, also ends the check.
                            val invocation = mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                            if (invocation.name.simpleName !in setOf("fillMaxSize", "fillMaxWidth", "fillMaxHeight")) {
                                return@visitMethodInvocation mi
                            }

                            // If `found` yields null, the unchanged node is returned instead.
                            SearchResult.found(
                                mi,
                                "fillMax… then padding — verify order matches intent"
                            ) ?: mi
                        }
                    }
                }
            }
    }
}
