package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Arrays.sort(arr: int[])` is JVM-only; Kotlin's [kotlin.collections.sort]
 * extension is the multiplatform receiver call. Both forms sort primitive
 * arrays in ascending order in place.
 *
 * ```java
 * int[] xs = {3, 1, 2};
 * java.util.Arrays.sort(xs);
 * ```
 *
 * becomes
 *
 * ```kotlin
 * val xs = intArrayOf(3, 1, 2)
 * xs.sort()
 * ```
 *
 * Only one-argument `Arrays.sort` calls are matched; the ranged
 * `sort(int[], from, to)` form is left unchanged.
 */
class `UseIntArraySort$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
            "Use `IntArray.sort()` instead of `Arrays.sort(arr)`"

    /**
     * "In place ascending" describes both forms, since neither returns a new array.
     */
    override fun getDescription(): String =
            "`java.util.Arrays.sort(arr: int[])` is JVM-only; `arr.sort()` " +
                    "is the multiplatform Kotlin extension that sorts in place ascending."

    /**
     * `sort(kotlin.IntArray)` pins the arity at one, which is what leaves `sort(int[], from, to)`
     * alone, and the type at `IntArray`, which the template assumes. Index "0" makes the
     * array the receiver of `sort()`.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Arrays sort(kotlin.IntArray)",
                "#{any(kotlin.IntArray)}.sort()",
                "0"
            )
}
