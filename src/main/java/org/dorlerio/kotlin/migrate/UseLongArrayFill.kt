/*
 * Defines a recipe that rewrites `Arrays.fill(arr, value)` into `arr.fill(value)` by way of the
 * shared method-invocation rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLongArrayFill {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `LongArray.fill()` instead of `Arrays.fill(arr, value)`"
        override fun getDescription(): String =
            "`java.util.Arrays.fill(arr: long[], value)` is JVM-only; " +
                "`arr.fill(value)` is the multiplatform Kotlin extension."
        /**
         * The matcher has exactly two wildcards, so the four-argument range overload `fill(arr,
         * from, to, value)` does not match it; the value hole is typed `Long`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Arrays fill(*,*)",
                "#{any(kotlin.LongArray)}.fill(#{any(kotlin.Long)})",
                "0,1",
            )
    }
}
