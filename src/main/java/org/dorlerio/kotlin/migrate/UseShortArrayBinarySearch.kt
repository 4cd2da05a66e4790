/*
 * Defines a recipe that rewrites static `Arrays.binarySearch(arr, key)` calls into the extension
 * call `arr.binarySearch(key)`.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseShortArrayBinarySearch {
    /**
     * `java.util.Arrays.binarySearch(arr, key)` migrates to `arr.binarySearch(key)` — the
     * extension returning the index of the matching element (or `(-(insertionPoint) - 1)`).
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `ShortArray.binarySearch()` instead of `Arrays.binarySearch(arr, key)`"

        override fun getDescription() =
            "`java.util.Arrays.binarySearch(arr: short[], key: Short)` is JVM-only; `arr.binarySearch(key)` is " +
                "the multiplatform Kotlin extension."

        /**
         * Indices 0 and 1 fill the two placeholders in order, so the first argument becomes the
         * receiver and the second becomes the key. For example, searching `[1, 3, 7]` for 5 gives
         * insertion point 2, so the result is -3.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                matcher = "java.util.Arrays binarySearch(*,*)",
                replacement = "#{any(kotlin.ShortArray)}.binarySearch(#{any(kotlin.Short)})",
                expressionsToMatch = "0,1"
            )
    }
}
