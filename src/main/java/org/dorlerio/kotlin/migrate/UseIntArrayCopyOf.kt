package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Arrays.copyOf(arr: int[], newLength)` is JVM-only;
 * Kotlin's [kotlin.collections.copyOf] extension offers the same
 * semantics as a multiplatform receiver call. Both `arr` and `newLength`
 * positions are preserved verbatim.
 */
class `UseIntArrayCopyOf$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
            "Use `IntArray.copyOf()` instead of `Arrays.copyOf(arr, newLength)`"

    override fun getDescription(): String =
            "`java.util.Arrays.copyOf(arr: int[], newLength)` is JVM-only; " +
                    "`arr.copyOf(newLength)` is the multiplatform Kotlin extension."

    /**
     * "0,1" keeps argument order. The array fills the receiver placeholder and the length fills
     * the call argument, so `Arrays.copyOf(xs, 5)` becomes `xs.copyOf(5)`. A two-argument pattern
     * never matches other arities.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Arrays copyOf(*,*)",
                "#{any(kotlin.IntArray)}.copyOf(#{any(kotlin.Int)})",
                "0,1"
            )
}
