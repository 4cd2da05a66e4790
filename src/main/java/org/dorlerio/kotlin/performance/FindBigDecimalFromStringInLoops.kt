/*
 * Marks `BigDecimal` constructor calls that sit inside a loop and whose first argument passes
 * `isString`, leaving every other node as it was. The Kotlin visitor's constructor-call handler
 * runs its guards in turn, and each failed guard returns the node unchanged, so only calls that
 * pass all of them reach `SearchResult.found`.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindBigDecimalFromStringInLoops {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `BigDecimal(\"...\")` allocations inside loops"
        override fun getDescription(): String =
            "Parsing a `BigDecimal` from a `String` literal inside a loop reparses the same value every iteration. " +
                "Hoist the literal `BigDecimal` out of the loop or use a cached constant."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitNewClass { nc: J.NewClass ->
                            val type = nc.type as? JavaType.FullyQualified
                            // A null type, or one that isn't `JavaType.FullyQualified`, casts to
                            // null, whose name never equals the target, so the call is skipped.
                            if (type?.fullyQualifiedName != "java.math.BigDecimal") return@visitNewClass nc
                            if (!HotPath.isInsideLoop(cursor)) return@visitNewClass nc

                            val firstArg = nc.arguments.firstOrNull() ?: return@visitNewClass nc
                            if (!isString(firstArg.type)) return@visitNewClass nc

                            // Should `found` yield null, the original node is kept.
                            SearchResult.found(nc, "BigDecimal from String inside loop") ?: nc
                        }
                    }
                }
            }
    }
}
