/*
 * Defines a recipe that rewrites `Arrays.toString(arr)` into `arr.contentToString()`, passing the
 * matcher, template and index string to the shared rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLongArrayContentToString {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `LongArray.contentToString()` instead of `Arrays.toString(arr)`"
        override fun getDescription(): String =
            "`java.util.Arrays.toString(arr: long[])` is JVM-only; " +
                "`arr.contentToString()` is the multiplatform Kotlin extension."
        /**
         * The array argument moves to receiver position; both forms render the elements as a
         * bracketed, comma-separated list, for example `[1, 2, 3]`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Arrays toString(*)",
                "#{any(kotlin.LongArray)}.contentToString()",
                "0",
            )
    }
}
