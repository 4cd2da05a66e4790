/*
 * Rewrites calls of `Math.abs` into `kotlin.math.abs`, carrying the single argument across
 * unchanged.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class `UseKotlinMathAbs$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Use `kotlin.math.abs` instead of `java.lang.Math.abs`"
    override fun getDescription(): String = "`kotlin.math.abs` is the multiplatform-friendly form. Java's `Math.abs` only works on the JVM and is a thin pass-through; the Kotlin call site reads more naturally in shared modules."

    /**
     * The pattern has one `*` for the argument, and the template has one `#{any(kotlin.Double)}`
     * placeholder to receive it. `"0"` is the index of that only placeholder.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math abs(*)", "kotlin.math.abs(#{any(kotlin.Double)})", "0")
}
