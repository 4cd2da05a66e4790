package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `Arrays.binarySearch(arr, key)` (double[] + scalar key) to the
 * Kotlin extension `arr.binarySearch(key)`.
 *
 * The Java signature `Arrays.binarySearch(double[], double)` is JVM-only;
 * `DoubleArray.binarySearch(element: Double)` is the multiplatform Kotlin
 * extension and takes the same `(arr, key)` argument order. Only the
 * two-argument form is matched.
 */
class UseDoubleArrayBinarySearch {
    /**
     * The recipe keeps no state. The argument order stays array first, key second, so the matched
     * arguments map across directly.
     */
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `DoubleArray.binarySearch()` instead of `Arrays.binarySearch(arr, key)`"

        override fun getDescription(): String =
            "`java.util.Arrays.binarySearch(arr: double[], key: Double)` is JVM-only; " +
                "`arr.binarySearch(key)` is the multiplatform Kotlin extension."

        /**
         * `(*,*)` matches exactly two arguments. `"0,1"` fills the two placeholders in order:
         * argument 0 becomes the receiver and argument 1 the key, so `Arrays.binarySearch(a, k)`
         * becomes `a.binarySearch(k)`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Arrays binarySearch(*,*)",
                "#{any(kotlin.DoubleArray)}.binarySearch(#{any(kotlin.Double)})",
                "0,1"
            )
    }
}
