/*
 * Marks constructor calls of the shared graphics-type set that occur inside an onLayout method.
 * Only the hot-path check and the message differ from the onDraw and onMeasure recipes.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/** Flags the same graphics allocations as the `onDraw` recipe, but inside `onLayout`. */
class `FindAllocationsInOnLayout$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find graphics allocations inside `View.onLayout`"
    override fun getDescription(): String =
        "`onLayout` runs whenever a view's children are repositioned. Allocating `Paint`, " +
            "`Path`, `Rect`, `RectF`, `Region`, `Matrix`, or `Bitmap` instances per layout " +
            "causes per-frame GC pressure — hoist them to fields."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitNewClass { nc ->
                    val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                    // fq is null for unresolved or not fully qualified types, and those calls are
                    // skipped. ON_DRAW_ALLOCATION_FQNS is shared with the other two recipes, so
                    // editing it changes all three.
                    if (fq == null || fq !in ON_DRAW_ALLOCATION_FQNS) return@visitNewClass nc
                    // Because the type test comes first, the onLayout ancestry check runs only for
                    // matching constructors.
                    if (!HotPath.isInsideOnLayout(cursor)) return@visitNewClass nc
                    SearchResult.found(nc, "Graphics allocation in onLayout") ?: nc
                }
            }
        }
    }
}
