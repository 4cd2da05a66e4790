package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `sortedBy { selector }.last()` does an O(n log n) sort to read the
 * maximum-by-`selector` element. `maxBy { selector }` finds it in a single
 * linear pass.
 */
class UseMaxByForSortedByLast {
    /**
     * Recipe for rewriting `sortedBy(s).last()` into `reversed().maxBy(s)`, so ties keep the last element. An empty list throws
     * `NoSuchElementException` in both forms.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `maxBy { selector }` instead of `sortedBy { selector }.last()`"
        override fun getDescription() =
            "`sortedBy(f).last()` does an O(n log n) sort just to read the maximum-by-`f`. " +
                    "`maxBy(f)` finds it in a single linear pass."

        /**
         * The selector captured from `sortedBy` becomes the sole argument of `maxBy`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.collections.CollectionsKt last(*)\tkotlin.collections.CollectionsKt sortedBy(*,*)",
                "#{any(kotlin.collections.List)}.reversed().maxBy(#{any(kotlin.Function1)})",
                "i:-1,i:0",
            )
    }
}
