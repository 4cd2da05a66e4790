package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Arrays.hashCode(arr: int[])` is JVM-only; Kotlin's
 * [kotlin.collections.contentHashCode] extension produces the same value
 * in a multiplatform-friendly receiver-call form.
 *
 * The matcher accepts every one-argument `Arrays.hashCode` overload, while
 * the template assumes an `IntArray` argument. Apply only when the argument
 * is an `IntArray`; verify the variable's static type before applying.
 */
class `UseIntArrayContentHashCode$KtRecipe` : Recipe() {

    /**
     * Display name and description are the text users see when choosing recipes.
     */
    override fun getDisplayName(): String =
            "Use `IntArray.contentHashCode()` instead of `Arrays.hashCode(arr)`"

    override fun getDescription(): String =
            "`java.util.Arrays.hashCode(arr: int[])` is JVM-only; `arr.contentHashCode()` " +
                    "is the multiplatform Kotlin extension and produces the same value."

    /**
     * The pattern's `*` accepts any single argument type, so this matcher also fires on the
     * `long[]`, `Object[]` and other one-argument `Arrays.hashCode` overloads. Only the template's
     * placeholder names `kotlin.IntArray`. "0" feeds argument 0 of the matched call into that one
     * placeholder.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Arrays hashCode(*)",
                "#{any(kotlin.IntArray)}.contentHashCode()",
                "0"
            )
}
