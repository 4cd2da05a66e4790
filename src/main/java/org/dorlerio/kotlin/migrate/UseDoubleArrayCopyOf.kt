/*
 * Declares a recipe whose visitor turns a two-argument `Arrays.copyOf` call into a `copyOf` call
 * on its first argument, keeping the length argument.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseDoubleArrayCopyOf {
    /**
     * `java.util.Arrays.copyOf(arr, newLength)` migrates to `arr.copyOf(newLength)` — the
     * multiplatform extension producing a new array of `newLength` (truncated or
     * zero-padded).
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `DoubleArray.copyOf()` instead of `Arrays.copyOf(arr, newLength)`"

        override fun getDescription() =
            "`java.util.Arrays.copyOf(arr: double[], newLength)` is JVM-only; `arr.copyOf(newLength)` is " +
                "the multiplatform Kotlin extension."

        /**
         * Codes `0,1` fill the placeholders in order: argument 0 becomes the receiver and argument
         * 1 the length, so `Arrays.copyOf(xs, 8)` becomes `xs.copyOf(8)`. If either argument is
         * missing, the call stays as it is.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                matcher = "java.util.Arrays copyOf(*,*)",
                replacement = "#{any(kotlin.DoubleArray)}.copyOf(#{any(kotlin.Int)})",
                expressionsToMatch = "0,1"
            )
    }
}
