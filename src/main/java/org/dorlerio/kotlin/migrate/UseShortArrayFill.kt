/*
 * Defines a recipe that rewrites static `Arrays.fill(arr, value)` calls into the extension call
 * `arr.fill(value)`.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseShortArrayFill {
    /**
     * `java.util.Arrays.fill(arr, value)` migrates to `arr.fill(value)` — the multiplatform
     * extension that mutates the receiver in place.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `ShortArray.fill()` instead of `Arrays.fill(arr, value)`"

        override fun getDescription() =
            "`java.util.Arrays.fill(arr: short[], value)` is JVM-only; `arr.fill(value)` is " +
                "the multiplatform Kotlin extension."

        /**
         * Indices 0 and 1 map the array to the receiver and the value to the argument, so
         * `Arrays.fill(buf, v)` becomes `buf.fill(v)`. Both the Java method and the Kotlin call
         * return nothing useful, so statement positions stay valid.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                matcher = "java.util.Arrays fill(*,*)",
                replacement = "#{any(kotlin.ShortArray)}.fill(#{any(kotlin.Short)})",
                expressionsToMatch = "0,1"
            )
    }
}
