/*
 * Marks constructions of `com.google.gson.Gson` that occur inside a collection lambda, as decided
 * by `HotPath.isInsideHotCollectionLambda` on the current cursor. Only the resolved type of the
 * new-class expression is checked, so a `Gson` built with arguments is reported as well as the
 * no-arg form.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindGsonInCollectionLambdas {
    /**
     * Finds `Gson()` allocations inside collection lambdas. Gson's default
     * constructor builds the type-adapter registry up front; allocating one per
     * element repeats that work instead of hoisting a single instance.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Gson()` allocations inside collection lambdas"

        override fun getDescription(): String =
            "Gson's default constructor builds the type-adapter registry up front. Allocating a fresh `Gson` " +
            "per element repeats that work — hoist one `Gson` instance to a top-level property."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
            return buildImperativeVisitor {
                edit {
                    kotlin {
                        visitNewClass { nc ->
                            val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                            if (fq == "com.google.gson.Gson" && HotPath.isInsideHotCollectionLambda(cursor)) {
                                // The elvis keeps the original node if `found` returns null.
                                return@visitNewClass SearchResult.found(nc, "Gson inside collection lambda") ?: nc
                            }
                            nc
                        }
                    }
                }
            }
        }
    }
}
