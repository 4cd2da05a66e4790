/*
 * Marks constructor calls of the shared graphics-type set that occur inside an onMeasure method,
 * and leaves every other node unchanged.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/** Flags the same graphics allocations as the `onDraw` recipe, but inside `onMeasure`. */
class `FindAllocationsInOnMeasure$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find graphics allocations inside `View.onMeasure`"
    override fun getDescription(): String =
        "`onMeasure` runs whenever the measurement pass walks a view. Allocating `Paint`, " +
            "`Path`, `Rect`, `RectF`, `Region`, `Matrix`, or `Bitmap` instances per measure " +
            "makes layout reflows hit the GC — hoist them to fields."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitNewClass { nc ->
                    val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                    // Calls whose type resolves to no fully qualified name, or to one outside
                    // ON_DRAW_ALLOCATION_FQNS, are returned as-is before any cursor check.
                    if (fq == null || fq !in ON_DRAW_ALLOCATION_FQNS) return@visitNewClass nc
                    if (!HotPath.isInsideOnMeasure(cursor)) return@visitNewClass nc
                    // If SearchResult.found yields null, the original node is kept, so the visitor
                    // never replaces a node with null.
                    SearchResult.found(nc, "Graphics allocation in onMeasure") ?: nc
                }
            }
        }
    }
}
