/*
 * Defines a recipe that rewrites `Arrays.copyOf(arr, newLength)` into `arr.copyOf(newLength)`
 * through the shared method-invocation rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLongArrayCopyOf {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `LongArray.copyOf()` instead of `Arrays.copyOf(arr, newLength)`"
        override fun getDescription(): String =
            "`java.util.Arrays.copyOf(arr: long[], newLength)` is JVM-only; " +
                "`arr.copyOf(newLength)` is the multiplatform Kotlin extension."
        /**
         * The length hole is typed `Int`; both forms pad with zeros or truncate, so copying `[1,
         * 2]` to length 3 gives `[1, 2, 0]`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Arrays copyOf(*,*)",
                "#{any(kotlin.LongArray)}.copyOf(#{any(kotlin.Int)})",
                "0,1",
            )
    }
}
