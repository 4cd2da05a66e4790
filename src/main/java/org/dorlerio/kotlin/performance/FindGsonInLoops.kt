/*
 * Marks constructions of `com.google.gson.Gson` inside loops. It matches the collection-lambda
 * recipe except that the location test is `HotPath.isInsideLoop` and the marker text differs. The
 * type check runs first, so the cursor is examined only for `Gson` constructions.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindGsonInLoops {
    /**
     * Finds `Gson()` allocations inside loops. Gson's no-arg constructor builds the
     * type-adapter registry — re-constructing one per iteration repeats that work
     * instead of reusing a single instance.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Gson()` allocations inside loops"

        override fun getDescription(): String =
            "Gson's default constructor builds the type-adapter registry up front. Allocating one per " +
            "loop iteration repeats that work — hoist a single `Gson` instance to a top-level property."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
            return buildImperativeVisitor {
                edit {
                    kotlin {
                        visitNewClass { nc ->
                            val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                            if (fq == "com.google.gson.Gson" && HotPath.isInsideLoop(cursor)) {
                                // If `found` returns null, the elvis falls back to the unmarked
                                // node, so the visitor still returns a non-null node.
                                return@visitNewClass SearchResult.found(nc, "Gson inside loop") ?: nc
                            }
                            nc
                        }
                    }
                }
            }
        }
    }
}
