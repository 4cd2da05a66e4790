/*
 * Defines a recipe that rewrites `java.lang.Long.rotateRight(l, n)` into `l.rotateRight(n)`
 * through the shared method-invocation rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLongRotateRight {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Long.rotateRight(n)` instead of `Long.rotateRight(l, n)`"
        override fun getDescription(): String =
            "`java.lang.Long.rotateRight(l, n)` is JVM-only; the multiplatform " +
                "`l.rotateRight(n)` extension reads as a receiver call."
        /**
         * Bits leaving the low end come back in at the high end, so `1L.rotateRight(1)` equals
         * `Long.MIN_VALUE` and `2L.rotateRight(1)` is 1; the distance hole is typed `Int`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Long rotateRight(*,*)",
                "#{any(kotlin.Long)}.rotateRight(#{any(kotlin.Int)})",
                "0,1",
            )
    }
}
