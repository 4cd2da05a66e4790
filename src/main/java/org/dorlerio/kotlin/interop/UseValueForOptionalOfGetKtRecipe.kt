/*
 * Rewrites `Optional.of(x).get()` to `x` by handing pattern and template strings to
 * GeneratedRecipeSupport, which builds the visitor. The class itself holds no state.
 */
package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `Optional.of(x).get()` to `x`.
 */
class `UseValueForOptionalOfGet$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Use `x` instead of `Optional.of(x).get()`"

    override fun getDescription(): String =
        "`Optional.of(x).get()` is a JVM-style round-trip that's equivalent to `x`. In Kotlin " +
            "you'd model the same thing with a non-nullable `x` directly, and Java callers " +
            "already see the same value via the cross-language binding."

    /**
     * Every call builds a new visitor; the first string joins, with a tab, the outer get() pattern
     * and the inner of(*) pattern.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        GeneratedRecipeSupport.methodInvocationRewrite(
            "java.util.Optional get()\tjava.util.Optional of(*)",
            "#{any(kotlin.String)}",
            "i:0",
        )
}
