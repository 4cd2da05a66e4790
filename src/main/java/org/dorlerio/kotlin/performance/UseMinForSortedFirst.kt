/*
 * Rewrites `sorted().first()` into `min()` on the same receiver. It matches a `first` call whose
 * receiver is a `sorted` call and fills the template through GeneratedRecipeSupport.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseMinForSortedFirst {
    /**
     * A `first` call whose receiver is not a `sorted(*)` call does not match the inner pattern
     * after the tab.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `min()` instead of `sorted().first()`"

        override fun getDescription(): String =
            "`sorted().first()` does an O(n log n) sort just to read the minimum. `min()` finds it in a single linear pass."

        // Outer and inner method patterns are tab-separated.
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
        "kotlin.collections.CollectionsKt first(*)\tkotlin.collections.CollectionsKt sorted(*)", "#{any(kotlin.collections.List)}.min()", "i:-1")
    }
}
