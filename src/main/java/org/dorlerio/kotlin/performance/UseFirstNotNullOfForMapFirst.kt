package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `mapNotNull { f }.first()` walks the entire input, mapping every element,
 * filtering nulls into an intermediate list, and then reads the first
 * non-null. `firstNotNullOf { f }` short-circuits on the first non-null
 * result and never materializes the mapped list.
 */
class UseFirstNotNullOfForMapFirst {
    /**
     * Recipe for rewriting `mapNotNull(f).first()` into `firstNotNullOf(f)`. Both throw
     * `NoSuchElementException` when every mapped value is null, but `f` now runs only up to the
     * first non-null result.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `firstNotNullOf { f }` instead of `mapNotNull { f }.first()`"
        override fun getDescription() =
            "`firstNotNullOf` short-circuits on the first non-null result. " +
                    "`mapNotNull { f }.first()` walks the whole input."

        /**
         * The receiver and the lambda fill the two placeholders in order, matching the two entries
         * of the third string.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.collections.CollectionsKt first(*)\tkotlin.collections.CollectionsKt mapNotNull(*,*)",
                "#{any(kotlin.collections.List)}.firstNotNullOf(#{any(kotlin.Function1)})",
                "i:-1,i:0",
            )
    }
}
