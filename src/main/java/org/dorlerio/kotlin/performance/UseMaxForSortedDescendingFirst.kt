/*
 * Rewrites `sortedDescending().first()` into `max()` on the same receiver. The visitor matches a
 * `first` call whose receiver is a `sortedDescending` call, and GeneratedRecipeSupport applies the
 * replacement template.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseMaxForSortedDescendingFirst {
    /**
     * Each pattern takes one `*` because a CollectionsKt extension compiles with its receiver as
     * its only parameter.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `max()` instead of `sortedDescending().first()`"

        override fun getDescription(): String =
            "`sortedDescending().first()` does an O(n log n) sort just to read the maximum. `max()` finds it in a single linear pass."

        // Outer and inner method patterns are tab-separated.
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
        "kotlin.collections.CollectionsKt first(*)\tkotlin.collections.CollectionsKt sortedDescending(*)", "#{any(kotlin.collections.List)}.max()", "i:-1")
    }
}
