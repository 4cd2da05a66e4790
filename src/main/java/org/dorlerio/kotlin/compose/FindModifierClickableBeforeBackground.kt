/*
 * Marks `background` calls whose modifier chain also contains a `clickable` call placed before
 * them. For each visited `background` invocation, the visitor gets the chain's call names from
 * `modifierChainNames` and compares positions. Matches get a `SearchResult` marker, and every
 * other node passes through unchanged.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindModifierClickableBeforeBackground {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `Modifier.clickable { }.background(...)` chains"

        override fun getDescription(): String =
            "When `clickable` precedes `background` in a `Modifier` chain, " +
                "the background paints on top of the touch target — the visible color " +
                "is the background, but the ripple/feedback originates from the layer " +
                "underneath, which usually isn't the look the author wanted. Place " +
                "`background(...)` first and `clickable { … }` last so the touch surface " +
                "sits above the visual fill."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (mi.name.simpleName != "background") return@visitMethodInvocation mi

                            val chain = modifierChainNames(mi)
                            // `indexOf` gives the first position of each name, or -1 when the name
                            // is absent. With repeated calls, only the first `background` and the
                            // first `clickable` are compared.
                            val bgIdx = chain.indexOf("background")
                            val clickableIdx = chain.indexOf("clickable")
                            // Both names must be present. For a name list of `[clickable,
                            // background]` the indices are 0 and 1, so 0 <= 1 flags the call. For
                            // `[background, clickable]` they are 1 and 0, and nothing is marked.
                            if (clickableIdx >= 0 && bgIdx >= 0 && clickableIdx <= bgIdx) {
                                return@visitMethodInvocation SearchResult.found(
                                    mi,
                                    "clickable before background — background paints over touch target"
                                ) ?: mi
                            }
                            mi
                        }
                    }
                }
            }
    }
}
