/*
 * Declares a recipe whose visitor turns a one-argument `Arrays.toString` call into a
 * `contentToString()` call on that argument.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseFloatArrayContentToString {
    /**
     * `java.util.Arrays.toString(arr)` migrates to `arr.contentToString()` — the multiplatform
     * extension.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `FloatArray.contentToString()` instead of `Arrays.toString(arr)`"

        override fun getDescription() =
            "`java.util.Arrays.toString(arr: float[])` is JVM-only; `arr.contentToString()` is " +
                "the multiplatform Kotlin extension."

        /**
         * Code `0` fills the one placeholder with argument 0, so `Arrays.toString(xs)` becomes
         * `xs.contentToString()`. No import is passed, and a call with no argument 0 stays
         * unchanged.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                matcher = "java.util.Arrays toString(*)",
                replacement = "#{any(kotlin.FloatArray)}.contentToString()",
                expressionsToMatch = "0"
            )
    }
}
