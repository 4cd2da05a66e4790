/*
 * Flags `BigInteger` constructor calls placed inside a loop whose first argument passes
 * `isString`. The guards run in order, and each returns the untouched node on failure; only a call
 * that clears the type check, the loop check and the argument check is wrapped by
 * `SearchResult.found`.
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

class FindBigIntegerFromStringInLoops {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `BigInteger(\"...\")` allocations inside loops"
        override fun getDescription(): String =
            "Parsing a `BigInteger` from a `String` literal inside a loop reparses the same value every iteration. " +
                "Hoist the literal `BigInteger` to a top-level property or `BigInteger.valueOf` constant."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitNewClass { nc: J.NewClass ->
                            val type = nc.type as? JavaType.FullyQualified
                            if (type?.fullyQualifiedName != "java.math.BigInteger") return@visitNewClass nc
                            if (!HotPath.isInsideLoop(cursor)) return@visitNewClass nc

                            // Only the first argument is examined, so `BigInteger("ff", 16)` in a
                            // loop is flagged just as `BigInteger("10")` is, while a call with no
                            // arguments returns early.
                            val firstArg = nc.arguments.firstOrNull() ?: return@visitNewClass nc
                            if (!isString(firstArg.type)) return@visitNewClass nc

                            SearchResult.found(nc, "BigInteger from String inside loop") ?: nc
                        }
                    }
                }
            }
    }
}
