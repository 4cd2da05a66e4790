/*
 * Collapses `map { selector }.min()` into `minOf { selector }`. It matches a `min` call whose
 * receiver is a two-parameter `map` call and fills the receiver-and-selector template through
 * GeneratedRecipeSupport.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseMinOfWithSelector {
    /**
     * For example, `xs.map { it.size }.min()` becomes `xs.minOf { it.size }`, with the list and
     * the lambda filling the template's two placeholders in order.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `minOf { selector }` instead of `map { selector }.min()`"

        override fun getDescription(): String =
            "`minOf` walks the input once and tracks the running minimum without materializing the intermediate `List<Int>`."

        // Outer and inner method patterns are tab-separated.
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
            "kotlin.collections.CollectionsKt min(*)\tkotlin.collections.CollectionsKt map(*,*)",
            "#{any(kotlin.collections.List)}.minOf(#{any(kotlin.Function1)})",
            "i:-1,i:0"
        )
    }
}
