package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `filter { p }.firstOrNull()` materializes the full filtered `List<T>` and
 * then takes the first element. `firstOrNull { p }` short-circuits on the
 * first match and never allocates the intermediate list.
 */
class UseFirstOrNullWithPredicate {
    /**
     * Recipe for rewriting `filter(p).firstOrNull()` into `firstOrNull(p)`. Both return `null`
     * when nothing matches, but `p` is no longer evaluated on the elements after the first match.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `firstOrNull { predicate }` instead of `filter { predicate }.firstOrNull()`"
        override fun getDescription() =
            "Folding the predicate into `firstOrNull` short-circuits on the first match and avoids " +
                    "materializing the intermediate filtered list."

        /**
         * The predicate is carried over as the single argument of `firstOrNull`, and the receiver
         * stays the original list.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.collections.CollectionsKt firstOrNull(*)\tkotlin.collections.CollectionsKt filter(*,*)",
                "#{any(kotlin.collections.List)}.firstOrNull(#{any(kotlin.Function1)})",
                "i:-1,i:0",
            )
    }
}
