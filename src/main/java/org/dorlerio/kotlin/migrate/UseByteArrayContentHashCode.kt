/*
 * Turns a one-argument java.util.Arrays.hashCode call into that argument's contentHashCode() call.
 * The recipe supplies only the matcher, the replacement template and the argument mapping, and
 * GeneratedRecipeSupport.methodInvocationRewrite does the traversal and rewrite.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseByteArrayContentHashCode {
    /**
     * `java.util.Arrays.hashCode(arr)` migrates to `arr.contentHashCode()` — the multiplatform
     * extension computing a content-based hash.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `ByteArray.contentHashCode()` instead of `Arrays.hashCode(arr)`"

        override fun getDescription() =
            "`java.util.Arrays.hashCode(arr: byte[])` is JVM-only; `arr.contentHashCode()` is " +
                "the multiplatform Kotlin extension."

        /**
         * expressionsToMatch "0" feeds the call's first argument into the template's only
         * placeholder, so Arrays.hashCode(data) becomes data.contentHashCode().
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                matcher = "java.util.Arrays hashCode(*)",
                replacement = "#{any(kotlin.ByteArray)}.contentHashCode()",
                expressionsToMatch = "0"
            )
    }
}
