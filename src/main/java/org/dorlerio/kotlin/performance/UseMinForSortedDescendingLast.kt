/*
 * Rewrites `sortedDescending().last()` into `min()` on the same receiver. It matches a `last` call
 * applied directly to a `sortedDescending` result and applies the one-placeholder template through
 * GeneratedRecipeSupport.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseMinForSortedDescendingLast {
    /**
     * For example, `xs.sortedDescending().last()` becomes `xs.min()`, with `xs` filling the
     * `#{any(kotlin.collections.List)}` slot.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `min()` instead of `sortedDescending().last()`"

        override fun getDescription(): String =
            "`sortedDescending().last()` does an O(n log n) sort just to read the minimum. `min()` finds it in a single linear pass."

        // Outer and inner method patterns are tab-separated.
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
        "kotlin.collections.CollectionsKt last(*)\tkotlin.collections.CollectionsKt sortedDescending(*)", "#{any(kotlin.collections.List)}.min()", "i:-1")
    }
}
