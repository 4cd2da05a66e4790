/*
 * Defines a recipe that rewrites `Arrays.sort(arr)` into `arr.sort()` through the shared
 * method-invocation rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLongArraySort {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `LongArray.sort()` instead of `Arrays.sort(arr)`"
        override fun getDescription(): String =
            "`java.util.Arrays.sort(arr: long[])` is JVM-only; `arr.sort()` is the multiplatform Kotlin extension."
        /**
         * Unlike the wildcard matchers nearby, this one names the parameter type
         * `kotlin.LongArray`, which narrows the match to that one overload; the array becomes the
         * receiver.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Arrays sort(kotlin.LongArray)",
                "#{any(kotlin.LongArray)}.sort()",
                "0",
            )
    }
}
