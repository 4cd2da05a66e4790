package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `reversed().first()` allocates a reversed copy of the list and then
 * reads its first element — equivalent to `last()` on the original list.
 */
class UseLastForReversedFirst {
    /**
     * Recipe for rewriting `reversed().first()` into `last()`. An empty list throws
     * `NoSuchElementException` in both forms.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `last()` instead of `reversed().first()`"
        override fun getDescription() =
            "`reversed()` allocates an intermediate reversed copy. " +
                    "`last()` walks to the same element directly."

        /**
         * Only the receiver list is captured; the `reversed()` call is dropped entirely, so the
         * third string has one entry.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.collections.CollectionsKt first(*)\tkotlin.collections.CollectionsKt reversed(*)",
                "#{any(kotlin.collections.List)}.last()",
                "i:-1",
            )
    }
}
