/*
 * Rewrites `sorted().last()` into `max()` on the same receiver. It matches a `last` call whose
 * receiver is a `sorted` call, and GeneratedRecipeSupport applies the template.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseMaxForSortedLast {
    /**
     * The third argument, `i:-1`, has one entry, just as the template has one `#{}` placeholder.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `max()` instead of `sorted().last()`"

        override fun getDescription(): String =
            "`sorted().last()` does an O(n log n) sort just to read the maximum. `max()` finds it in a single linear pass."

        // Outer and inner method patterns are tab-separated.
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
        "kotlin.collections.CollectionsKt last(*)\tkotlin.collections.CollectionsKt sorted(*)", "#{any(kotlin.collections.List)}.max()", "i:-1")
    }
}
