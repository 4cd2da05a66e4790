package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `filter { p }.last()` materializes the full filtered `List<T>` and then
 * takes the final element. `last { p }` evaluates the predicate inline and
 * never allocates the intermediate list.
 */
class UseLastWithPredicate {
    /**
     * Recipe for rewriting `filter(p).last()` into `last(p)`. Both throw `NoSuchElementException`
     * when no element matches.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `last { predicate }` instead of `filter { predicate }.last()`"
        override fun getDescription() =
            "Folding the predicate into `last` avoids materializing the intermediate filtered list."

        /**
         * The matched chain is outer `last`, then inner `filter`. The receiver and predicate map
         * onto the two placeholders.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.collections.CollectionsKt last(*)\tkotlin.collections.CollectionsKt filter(*,*)",
                "#{any(kotlin.collections.List)}.last(#{any(kotlin.Function1)})",
                "i:-1,i:0",
            )
    }
}
