/*
 * Flags calls named `Row` in composable code that resolve to the
 * `androidx.compose.foundation.layout` package and whose trailing lambda holds exactly one
 * statement, marking them with a search result. Each failed check returns the invocation
 * untouched, so only calls that pass every filter are marked.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindRowWithSingleChild {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `Row { … }` with a single child"

        override fun getDescription() =
            "A `Row { OneChild() }` allocates a layout node and runs the row measurement to position exactly one child. " +
            "Either remove the row or replace with `Box(modifier = m)` if the row's `horizontalArrangement` actually does " +
            "work the parent isn't."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                        if (mi.name.simpleName != "Row") return@visitMethodInvocation mi

                        // A call with no resolved method type is skipped, so an unresolved `Row`
                        // is never flagged, even one from the layout package.
                        val declaring = mi.methodType?.declaringType ?: return@visitMethodInvocation mi
                        if (declaring.packageName != "androidx.compose.foundation.layout") return@visitMethodInvocation mi

                        val lambda = mi.arguments.lastOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                        val body = lambda.body as? J.Block ?: return@visitMethodInvocation mi
                        // This counts statements, not composables. `Row { A(); B() }` has two
                        // statements and is skipped, while `Row { if (c) A() else B() }` has one
                        // and is flagged.
                        if (body.statements.size != 1) return@visitMethodInvocation mi

                        SearchResult.found(mi, "Row with one child — invoke the child directly") ?: mi
                    }
                }
            }
        }
    }
}
