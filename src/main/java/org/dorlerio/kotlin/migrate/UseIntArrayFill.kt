package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Arrays.fill(arr: int[], value)` is JVM-only;
 * Kotlin's [kotlin.collections.fill] extension offers the same
 * semantics as a multiplatform receiver call that fills the array
 * in place.
 *
 * ```java
 * int[] xs = new int[3];
 * java.util.Arrays.fill(xs, 7);
 * ```
 *
 * becomes
 *
 * ```kotlin
 * val xs = IntArray(3)
 * xs.fill(7)
 * ```
 *
 * Like the Java call, the operation mutates `xs` in place; there is no
 * return value.
 */
class `UseIntArrayFill$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
            "Use `IntArray.fill()` instead of `Arrays.fill(arr, value)`"

    /**
     * Both calls return nothing, so the rewrite never changes an expression's value type.
     */
    override fun getDescription(): String =
            "`java.util.Arrays.fill(arr: int[], value)` is JVM-only; " +
                    "`arr.fill(value)` is the multiplatform Kotlin extension."

    /**
     * Argument 0, the array, becomes the receiver, and argument 1, the fill value, becomes the
     * sole argument. `Arrays.fill(xs, 7)` becomes `xs.fill(7)`. Only two-argument `fill` calls
     * match, so the four-argument ranged form stays untouched.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Arrays fill(*,*)",
                "#{any(kotlin.IntArray)}.fill(#{any(kotlin.Int)})",
                "0,1"
            )
}
