/*
 * Defines a recipe that rewrites `Arrays.binarySearch(arr, key)` into `arr.binarySearch(key)` via
 * the shared method-invocation rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLongArrayBinarySearch {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `LongArray.binarySearch()` instead of `Arrays.binarySearch(arr, key)`"
        override fun getDescription(): String =
            "`java.util.Arrays.binarySearch(arr: long[], key: Long)` is JVM-only; " +
                "`arr.binarySearch(key)` is the multiplatform Kotlin extension."
        /**
         * The matcher's two wildcards accept any two-argument overload; the `LongArray` and `Long`
         * typing appears only in the template holes, and the index string lists two indexes, one
         * for each of the two holes.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Arrays binarySearch(*,*)",
                "#{any(kotlin.LongArray)}.binarySearch(#{any(kotlin.Long)})",
                "0,1",
            )
    }
}
