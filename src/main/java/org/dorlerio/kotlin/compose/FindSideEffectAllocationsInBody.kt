/*
 * Marks each constructor call whose type resolves to `java.io.File` when it lies in composable
 * code but not inside an effect block, as judged by `isInsideAnyEffect` on the cursor. Constructor
 * calls whose type is not fully qualified, such as unresolved ones, are left alone.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindSideEffectAllocationsInBody {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `java.io.File(...)` allocations inside a `@Composable` body"

        override fun getDescription() =
            "Filesystem objects allocated inside a `@Composable` body get rebuilt on every recomposition. " +
            "Even if the constructor is cheap, the I/O performed by callers (`File.exists()`, `File.length()`) " +
            "often is not. Move the allocation into a `remember { File(...) }` block or out of the composable entirely."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        if (!HotPath.isInsideComposable(cursor)) return@visitNewClass nc
                        // Allocations inside an effect lambda are excluded, so a `File(...)`
                        // placed there is not flagged.
                        if (isInsideAnyEffect(cursor)) return@visitNewClass nc
                        val fq = (nc.type as? JavaType.FullyQualified) ?: return@visitNewClass nc
                        // This is an exact name match, so subclasses of `File` are not flagged.
                        if (fq.fullyQualifiedName != "java.io.File") return@visitNewClass nc
                        SearchResult.found(nc, "File allocation in Composable body — wrap in remember { }") ?: nc
                    }
                }
            }
        }
    }
}
