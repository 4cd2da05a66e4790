/*
 * Flags calls accepted by `BIG_INTEGER_VALUE_OF_MATCHER` when they sit inside a loop, leaving
 * every other method call untouched. The visitor's single method-invocation handler checks the
 * matcher first and the loop position second, and a call that fails either comes back as the same
 * node.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindBigIntegerValueOfInLoops {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `BigInteger.valueOf(long)` calls inside loops"
        override fun getDescription(): String =
            "`BigInteger.valueOf` caches small values (-16..16) but allocates fresh `BigInteger` instances outside " +
                "that range. Loop bodies frequently feed it dynamic values — hoist a constant where possible or accept " +
                "the allocation cost."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi: J.MethodInvocation ->
                            if (!BIG_INTEGER_VALUE_OF_MATCHER.matches(mi)) return@visitMethodInvocation mi
                            if (!HotPath.isInsideLoop(cursor)) return@visitMethodInvocation mi
                            SearchResult.found(mi, "BigInteger.valueOf inside loop") ?: mi
                        }
                    }
                }
            }
    }
}
