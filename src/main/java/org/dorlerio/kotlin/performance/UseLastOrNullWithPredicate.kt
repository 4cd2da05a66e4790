package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `filter { p }.lastOrNull()` materializes the full filtered `List<T>` and
 * then takes the last element. `lastOrNull { p }` evaluates the predicate
 * inline without the intermediate list.
 */
class UseLastOrNullWithPredicate {
    /**
     * Recipe for rewriting `filter(p).lastOrNull()` into `lastOrNull(p)`. Both return `null` on
     * empty input or when nothing matches.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `lastOrNull { predicate }` instead of `filter { predicate }.lastOrNull()`"
        override fun getDescription() =
            "Folding the predicate into `lastOrNull` avoids materializing the intermediate filtered list."

        /**
         * The predicate moves from `filter` into `lastOrNull`, and the receiver is the list
         * `filter` was called on.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.collections.CollectionsKt lastOrNull(*)\tkotlin.collections.CollectionsKt filter(*,*)",
                "#{any(kotlin.collections.List)}.lastOrNull(#{any(kotlin.Function1)})",
                "i:-1,i:0",
            )
    }
}
