/*
 * Marks calls to the foundation `Canvas` composable that appear inside composable code, leaving
 * all other invocations unchanged. A call qualifies only if its simple name is `Canvas` and its
 * resolved declaring type lives in `androidx.compose.foundation`. The marker is a search result on
 * the call itself.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class `FindCanvasInComposable$KtRecipe` : Recipe() {
    override fun getDisplayName(): String =
        "Find `Canvas { … }` blocks inside a `@Composable`"

    override fun getDescription(): String =
        "`Canvas { drawXxx(...) }` re-runs the draw lambda on every recomposition; " +
                "allocating `Paint`, `Path`, or `Brush` instances inside the lambda creates " +
                "GC pressure that shows up as jank. Review for hoistable allocations " +
                "(`remember { Paint().apply { … } }`) and for `drawWithCache { … }` opportunities."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (!HotPath.isInsideComposable(cursor)) return@visitMethodInvocation mi
                            // The cheap name test runs first, and type information is read only
                            // for calls named `Canvas`.
                            if (mi.name.simpleName != "Canvas") return@visitMethodInvocation mi
                            // Calls without resolved type information are skipped, so an
                            // unresolved `Canvas` is never flagged.
                            val declaring = mi.methodType?.declaringType ?: return@visitMethodInvocation mi
                            // The package check keeps user-defined functions that happen to be
                            // named `Canvas` from being reported.
                            if (declaring.packageName != "androidx.compose.foundation") return@visitMethodInvocation mi
                            // If `found` yields null, the invocation is returned as it was.
                            SearchResult.found(mi, "Canvas { } — review for per-frame allocations") ?: mi
                        }
                    }
                }
            }
}
