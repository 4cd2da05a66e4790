package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `filter { p }.first()` materializes the full filtered `List<T>` and then
 * takes the first element. `first { p }` short-circuits on the first match
 * and avoids the intermediate list.
 *
 * Throws `NoSuchElementException` if no element matches, same as the
 * two-call chain.
 */
class UseFirstWithPredicate {
    /**
     * Recipe for rewriting `filter(p).first()` into `first(p)`. The failure on no match stays a
     * `NoSuchElementException`, but `p` now stops running at the first match.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `first { predicate }` instead of `filter { predicate }.first()`"
        override fun getDescription() =
            "Folding the predicate into `first` avoids materializing the intermediate filtered list " +
                    "and short-circuits on the first match."

        /**
         * The matched chain is outer `first`, then inner `filter`. The receiver and predicate fill
         * the template in that order.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.collections.CollectionsKt first(*)\tkotlin.collections.CollectionsKt filter(*,*)",
                "#{any(kotlin.collections.List)}.first(#{any(kotlin.Function1)})",
                "i:-1,i:0",
            )
    }
}
