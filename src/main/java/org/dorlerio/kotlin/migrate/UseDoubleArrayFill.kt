/*
 * Declares a recipe whose visitor turns a two-argument `Arrays.fill` call into a `fill` call on
 * the array, passing the value argument through.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseDoubleArrayFill {
    /**
     * `java.util.Arrays.fill(arr, value)` migrates to `arr.fill(value)` — the multiplatform
     * extension that mutates the receiver in place.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `DoubleArray.fill()` instead of `Arrays.fill(arr, value)`"

        override fun getDescription() =
            "`java.util.Arrays.fill(arr: double[], value)` is JVM-only; `arr.fill(value)` is " +
                "the multiplatform Kotlin extension."

        /**
         * Argument 0 becomes the receiver and argument 1 the fill value, so `Arrays.fill(buf,
         * 0.0)` becomes `buf.fill(0.0)`. The new call keeps the whitespace that came before the
         * old one.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                matcher = "java.util.Arrays fill(*,*)",
                replacement = "#{any(kotlin.DoubleArray)}.fill(#{any(kotlin.Double)})",
                expressionsToMatch = "0,1"
            )
    }
}
