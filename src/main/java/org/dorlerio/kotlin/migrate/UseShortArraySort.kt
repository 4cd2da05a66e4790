package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseShortArraySort {
    /**
     * `java.util.Arrays.sort(arr)` migrates to `arr.sort()` — the multiplatform extension that
     * mutates the array in place. Same behavior on the JVM, but the Kotlin form
     * is reachable from `commonMain`.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `ShortArray.sort()` instead of `Arrays.sort(arr)`"

        override fun getDescription() =
            "`java.util.Arrays.sort(arr: short[])` is JVM-only; `arr.sort()` is " +
                "the multiplatform Kotlin extension."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                matcher = "java.util.Arrays sort(kotlin.ShortArray)",
                replacement = "#{any(kotlin.ShortArray)}.sort()",
                expressionsToMatch = "0"
            )
    }
}
