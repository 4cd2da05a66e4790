/*
 * Defines a recipe that rewrites `Arrays.hashCode(arr)` into the receiver call
 * `arr.contentHashCode()`, built by the shared method-invocation rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLongArrayContentHashCode {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `LongArray.contentHashCode()` instead of `Arrays.hashCode(arr)`"
        override fun getDescription(): String =
            "`java.util.Arrays.hashCode(arr: long[])` is JVM-only; " +
                "`arr.contentHashCode()` is the multiplatform Kotlin extension."
        /**
         * The matcher's single wildcard fits any one-argument `hashCode` on `Arrays`; the template
         * hole is typed `LongArray`, and with one hole the index string is `0`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Arrays hashCode(*)",
                "#{any(kotlin.LongArray)}.contentHashCode()",
                "0",
            )
    }
}
