/*
 * Defines a recipe that rewrites `Math.floorMod(a, b)` into `a.mod(b)` for `Long` operands, via
 * the shared method-invocation rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLongMod {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Long.mod()` instead of `java.lang.Math.floorMod`"
        override fun getDescription(): String =
            "`Math.floorMod(a, b)` becomes `a.mod(b)` for the `(Long, Long)` overload. " +
                "Kotlin's `Long.mod` matches `Math.floorMod` floored-division semantics."
        /**
         * The result takes the sign of the divisor: `Math.floorMod(-7L, 3L)` and `(-7L).mod(3L)`
         * both give 2, while `-7L % 3L` gives -1.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Math floorMod(*,*)",
                "#{any(kotlin.Long)}.mod(#{any(kotlin.Long)})",
                "0,1",
            )
    }
}
