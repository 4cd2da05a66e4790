/*
 * Flags `padding` calls inside a composable whose direct receiver is a `fillMaxWidth` call,
 * marking them for a review of inset and fill order. Filters run in turn: the composable test via
 * `HotPath.isInsideComposable`, then the `padding` name, then the receiver's name. Any miss
 * returns the node unchanged. `FindModifierFillMaxAndPaddingOrderSmell` matches the same shape and
 * also accepts `fillMaxSize` and `fillMaxHeight` receivers.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindModifierPaddingAfterFillMaxWidth {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `Modifier.fillMaxWidth().padding(...)` chains"

        override fun getDescription(): String =
            "`fillMaxWidth()` followed by `padding(...)` reserves the full width " +
                "and then insets — the visible content is narrower than the parent. " +
                "Most authors who write that chain meant `padding(...).fillMaxWidth()` so " +
                "the inset comes first and the fill happens inside the inset region. " +
                "The right order is intent-specific; flag for review."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                            if (mi.name.simpleName != "padding") return@visitMethodInvocation mi

                            // Inner selector should be a `fillMaxWidth()` call.
                            val invocation = mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                            // `Modifier.fillMaxWidth().padding(8.dp)` matches.
                            // `Modifier.padding(8.dp).fillMaxWidth()` does not: the visited call
                            // there is `fillMaxWidth`, and the inner `padding` has the bare
                            // `Modifier` as its receiver, which is not a call.
                            if (invocation.name.simpleName != "fillMaxWidth") return@visitMethodInvocation mi

                            SearchResult.found(
                                mi,
                                "fillMaxWidth then padding — verify inset/fill order matches intent"
                            ) ?: mi
                        }
                    }
                }
            }
    }
}
