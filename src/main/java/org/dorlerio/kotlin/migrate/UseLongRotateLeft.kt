/*
 * Defines a recipe that rewrites `java.lang.Long.rotateLeft(l, n)` into `l.rotateLeft(n)` through
 * the shared method-invocation rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLongRotateLeft {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Long.rotateLeft(n)` instead of `Long.rotateLeft(l, n)`"
        override fun getDescription(): String =
            "`java.lang.Long.rotateLeft(l, n)` is JVM-only; the multiplatform " +
                "`l.rotateLeft(n)` extension reads as a receiver call."
        /**
         * The value hole is typed `Long` and the distance hole `Int`; bits shifted out on the left
         * come back in on the right, so `1L.rotateLeft(1)` is 2 and `Long.MIN_VALUE.rotateLeft(1)`
         * is 1.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Long rotateLeft(*,*)",
                "#{any(kotlin.Long)}.rotateLeft(#{any(kotlin.Int)})",
                "0,1",
            )
    }
}
