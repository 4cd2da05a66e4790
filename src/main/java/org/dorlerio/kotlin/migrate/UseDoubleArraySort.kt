package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * For example, `[3.0, 1.0, 2.0]` is sorted in place to `[1.0, 2.0, 3.0]`. Neither form returns a
 * value.
 */
class UseDoubleArraySort {
    /**
     * `java.util.Arrays.sort(arr)` migrates to `arr.sort()` — the multiplatform extension that
     * mutates the array in place. Same behavior on the JVM, but the Kotlin form
     * is reachable from `commonMain`.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `DoubleArray.sort()` instead of `Arrays.sort(arr)`"

        override fun getDescription() =
            "`java.util.Arrays.sort(arr: double[])` is JVM-only; `arr.sort()` is " +
                "the multiplatform Kotlin extension."

        /**
         * This matcher names the parameter type `kotlin.DoubleArray` instead of `*`, so only the
         * one-argument `double[]` overload of `sort` matches.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                matcher = "java.util.Arrays sort(kotlin.DoubleArray)",
                replacement = "#{any(kotlin.DoubleArray)}.sort()",
                expressionsToMatch = "0"
            )
    }
}
