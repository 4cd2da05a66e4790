/*
 * Defines a recipe that rewrites `java.lang.Long.bitCount(l)` into `l.countOneBits()` using the
 * shared method-invocation rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLongCountOneBits {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Long.countOneBits()` instead of `java.lang.Long.bitCount`"
        override fun getDescription(): String =
            "`Long.bitCount(l)` is the JVM-only popcount; the multiplatform " +
                "`l.countOneBits()` extension reads as a receiver call."
        /**
         * Both forms count the set bits: `Long.bitCount(5L)` and `5L.countOneBits()` each return
         * 2, since 5 is binary 101, and the result is an `Int` in both cases.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Long bitCount(*)",
                "#{any(kotlin.Long)}.countOneBits()",
                "0",
            )
    }
}
