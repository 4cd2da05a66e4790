package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `map { f }.filterNotNull()` materializes the full `List<R?>` from the
 * first call and then walks it a second time to drop nulls. `mapNotNull { f }`
 * fuses both passes — applies `f` and filters `null` in a single sweep.
 */
class UseMapNotNullForMapFilterNotNull {
    /**
     * Recipe for rewriting `map(f).filterNotNull()` into `mapNotNull(f)`. The non-null results
     * keep their original relative order.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `mapNotNull { f }` instead of `map { f }.filterNotNull()`"
        override fun getDescription() =
            "`mapNotNull` drops nulls in the same pass that produces them. " +
                    "`map { f }.filterNotNull()` materializes the full `List<R?>` first."

        /**
         * The matched chain is outer `filterNotNull`, then inner `map`. The lambda from `map`
         * becomes the argument of `mapNotNull`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.collections.CollectionsKt filterNotNull(*)\tkotlin.collections.CollectionsKt map(*,*)",
                "#{any(kotlin.collections.List)}.mapNotNull(#{any(kotlin.Function1)})",
                "i:-1,i:0",
            )
    }
}
