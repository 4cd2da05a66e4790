/*
 * Builds a recipe whose visitor, taken from GeneratedRecipeSupport, turns static `Arrays.hashCode`
 * calls into a `contentHashCode()` call on the array argument. The name and description overrides
 * return fixed text.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `Arrays.hashCode(arr)` (double[] overload) to the Kotlin extension
 * `arr.contentHashCode()`.
 */
class UseDoubleArrayContentHashCode {
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `DoubleArray.contentHashCode()` instead of `Arrays.hashCode(arr)`"

        override fun getDescription(): String =
            "`java.util.Arrays.hashCode(arr: double[])` is JVM-only; `arr.contentHashCode()` is " +
                "the multiplatform Kotlin extension."

        /**
         * `hashCode(*)` matches any one-argument `Arrays.hashCode` call. The template types its
         * only placeholder as `kotlin.DoubleArray`, and `"0"` fills it, so `Arrays.hashCode(xs)`
         * becomes `xs.contentHashCode()`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Arrays hashCode(*)",
                "#{any(kotlin.DoubleArray)}.contentHashCode()",
                "0"
            )
    }
}
