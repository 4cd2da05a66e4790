package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `Arrays.equals(a, b)` (double[] overload) to the Kotlin extension
 * `a.contentEquals(b)`. Note that `Arrays.equals(double[], double[])` treats
 * `NaN == NaN` as `true`, which matches Kotlin's `contentEquals`.
 */
class UseDoubleArrayContentEquals {
    /**
     * The recipe is stateless. It relies on both forms treating `NaN` the same way, so equality
     * results do not change after the rewrite.
     */
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `DoubleArray.contentEquals()` instead of `Arrays.equals(a, b)`"

        override fun getDescription(): String =
            "`java.util.Arrays.equals(a: double[], b: double[])` is JVM-only; " +
                "`a.contentEquals(b)` is the multiplatform Kotlin extension. Like `Arrays.equals`, " +
                "NaN compares equal to NaN."

        /**
         * `(*,*)` matches two-argument calls. `"0,1"` maps them in order: the first becomes the
         * receiver and the second the `contentEquals` argument, so `Arrays.equals(a, b)` becomes
         * `a.contentEquals(b)`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Arrays equals(*,*)",
                "#{any(kotlin.DoubleArray)}.contentEquals(#{any(kotlin.DoubleArray)})",
                "0,1"
            )
    }
}
