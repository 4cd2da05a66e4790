package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `reversed().last()` allocates a reversed copy of the list and then
 * reads its last element — equivalent to `first()` on the original list.
 */
class UseFirstForReversedLast {
    /**
     * Recipe for rewriting `reversed().last()` into `first()`. An empty list throws
     * `NoSuchElementException` both before and after the rewrite.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `first()` instead of `reversed().last()`"
        override fun getDescription() =
            "`reversed()` allocates an intermediate reversed copy. " +
                    "`first()` returns the same element directly."

        /**
         * There is a single `List` placeholder and no lambda, so the third string lists just one
         * entry.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.collections.CollectionsKt last(*)\tkotlin.collections.CollectionsKt reversed(*)",
                "#{any(kotlin.collections.List)}.first()",
                "i:-1",
            )
    }
}
