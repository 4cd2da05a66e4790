/*
 * Turns `sortedBy { selector }.first()` into `minBy { selector }` on the same receiver. It matches
 * a `first` call whose receiver is a `sortedBy` call and renders the two-placeholder template
 * through GeneratedRecipeSupport.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseMinByForSortedByFirst {
    /**
     * Unlike the `sorted()` rewrites, `sortedBy(*,*)` matches two parameters, the receiver and the
     * selector lambda, so the third argument lists two entries.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `minBy { selector }` instead of `sortedBy { selector }.first()`"

        override fun getDescription(): String =
            "`sortedBy(f).first()` does an O(n log n) sort just to read the minimum-by-`f`. `minBy(f)` finds it in a single linear pass."

        // Outer and inner method patterns are tab-separated.
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
        "kotlin.collections.CollectionsKt first(*)\tkotlin.collections.CollectionsKt sortedBy(*,*)", "#{any(kotlin.collections.List)}.minBy(#{any(kotlin.Function1)})", "i:-1,i:0")
    }
}
