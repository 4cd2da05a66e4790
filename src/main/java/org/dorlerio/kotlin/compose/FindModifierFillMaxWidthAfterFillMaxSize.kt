/*
 * Flags `fillMaxWidth` or `fillMaxHeight` calls made directly on the result of `fillMaxSize`. The
 * visitor checks the invoked name first, then casts the receiver to a method invocation and
 * compares its name. Unlike the two padding checks, it makes no composable-context test, so any
 * matching chain the Kotlin visitor reaches is marked.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindModifierFillMaxWidthAfterFillMaxSize {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `Modifier.fillMaxSize().fillMaxWidth()` chains"

        override fun getDescription(): String =
            "`fillMaxSize()` already constrains both width and height — appending " +
                "`fillMaxWidth()` is redundant and signals the author wasn't sure which " +
                "size operator they wanted. Drop the second call or swap to the single " +
                "operator that captures the intent."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (mi.name.simpleName != "fillMaxWidth" && mi.name.simpleName != "fillMaxHeight") {
                                return@visitMethodInvocation mi
                            }
                            // Only the immediate receiver is inspected.
                            // `Modifier.fillMaxSize().fillMaxHeight()` matches, while
                            // `Modifier.fillMaxSize().padding(4.dp).fillMaxWidth()` does not,
                            // since the select there is `padding`.
                            val invocation = mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                            if (invocation.name.simpleName != "fillMaxSize") return@visitMethodInvocation mi

                            // A null from `found` leaves the original node in place.
                            SearchResult.found(
                                mi,
                                "fillMaxSize already constrains both axes — drop the extra fillMax… call"
                            ) ?: mi
                        }
                    }
                }
            }
    }
}
