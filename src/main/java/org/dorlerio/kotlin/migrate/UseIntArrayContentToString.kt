package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Arrays.toString(arr: int[])` is JVM-only; Kotlin's [kotlin.collections.contentToString]
 * extension produces a multiplatform Kotlin receiver call with the same
 * output (`[1, 2, 3]` bracket form).
 *
 * ```java
 * int[] xs = {1, 2, 3};
 * System.out.println(java.util.Arrays.toString(xs));
 * ```
 *
 * becomes
 *
 * ```kotlin
 * val xs = intArrayOf(1, 2, 3)
 * println(xs.contentToString())
 * ```
 */
class `UseIntArrayContentToString$KtRecipe` : Recipe() {

    /**
     * The backticked names in this text are shown to users verbatim.
     */
    override fun getDisplayName(): String =
            "Use `IntArray.contentToString()` instead of `Arrays.toString(arr)`"

    override fun getDescription(): String =
            "`java.util.Arrays.toString(arr: int[])` is JVM-only; `arr.contentToString()` " +
                    "is the multiplatform Kotlin extension producing the same bracketed representation."

    /**
     * `toString(*)` matches every one-argument `Arrays.toString` overload, not only `int[]`.
     * Argument index "0" becomes the receiver. For example, `Arrays.toString(xs)` turns into
     * `xs.contentToString()`, and both print `[1, 2, 3]` for `{1, 2, 3}`.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Arrays toString(*)",
                "#{any(kotlin.IntArray)}.contentToString()",
                "0"
            )
}
