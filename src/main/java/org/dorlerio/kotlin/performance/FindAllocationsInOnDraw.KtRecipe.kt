package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * Flags allocations of Android graphics types (`Paint`, `Path`, `Rect`, `RectF`, `Region`,
 * `Matrix`, `Bitmap`) when they appear inside an `onDraw` method. Android calls `onDraw`
 * on every frame, so per-frame allocations cause GC pressure and dropped frames — those
 * objects should be hoisted into a field initializer (or a `lazy { }` property) instead.
 */
class `FindAllocationsInOnDraw$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find graphics allocations inside `View.onDraw`"
    override fun getDescription(): String =
        "Android views call `onDraw` on every frame. Allocating `Paint`, `Path`, `Rect`, " +
            "`RectF`, `Region`, `Matrix`, or `Bitmap` instances per draw causes GC pressure " +
            "and dropped frames — hoist them into field initializers or `lazy { }` properties."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // Only constructor calls are checked, so a factory method that returns one of
                // these types is never flagged.
                visitNewClass { nc ->
                    val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                    // A constructor whose type does not resolve to a fully qualified name is
                    // skipped without being reported.
                    if (fq == null || fq !in ON_DRAW_ALLOCATION_FQNS) return@visitNewClass nc
                    // The cheap type lookup runs first, so the cursor walk done by `HotPath` only
                    // happens for graphics allocations.
                    if (!HotPath.isInsideOnDraw(cursor)) return@visitNewClass nc
                    // If `found` returns null, the node is returned unchanged so that the visitor
                    // never removes it.
                    SearchResult.found(nc, "Graphics allocation in onDraw") ?: nc
                }
            }
        }
    }
}
