/*
 * Collapses `map { selector }.max()` into `maxOf { selector }`. It matches a `max` call on the
 * result of a two-parameter `map` call and builds the replacement from the template through
 * GeneratedRecipeSupport.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseMaxOfWithSelector {
    /**
     * `map(*,*)` counts the receiver and the lambda, and the template's two placeholders, receiver
     * then selector, line up with the two entries of `i:-1,i:0`.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `maxOf { selector }` instead of `map { selector }.max()`"

        override fun getDescription(): String =
            "`maxOf` walks the input once and tracks the running maximum without materializing the intermediate `List<Int>`."

        // Outer and inner method patterns are tab-separated.
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
            "kotlin.collections.CollectionsKt max(*)\tkotlin.collections.CollectionsKt map(*,*)",
            "#{any(kotlin.collections.List)}.maxOf(#{any(kotlin.Function1)})",
            "i:-1,i:0"
        )
    }
}
