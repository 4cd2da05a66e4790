package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `map { f }.toMutableList()` allocates a read-only `List<R>` from the
 * stdlib map, then `toMutableList()` copies it into a fresh `MutableList`.
 * `mapTo(mutableListOf(), f)` writes directly into the `MutableList` —
 * one allocation instead of two.
 */
class UseMapToForMapToMutableList {
    /**
     * Recipe for rewriting `map(f).toMutableList()` into `mapTo(mutableListOf(), f)`. The result
     * is still a new `MutableList` holding the same elements in the same order.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `mapTo(mutableListOf(), f)` instead of `map(f).toMutableList()`"
        override fun getDescription() =
            "`map { f }` allocates a `List<R>` and `toMutableList` copies it. " +
                    "`mapTo(mutableListOf(), f)` writes directly into the target without the intermediate."

        /**
         * `mutableListOf()` is fixed template text, so each rewritten call site gets its own fresh
         * destination list.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.collections.CollectionsKt toMutableList(*)\tkotlin.collections.CollectionsKt map(*,*)",
                "#{any(kotlin.collections.List)}.mapTo(mutableListOf(), #{any(kotlin.Function1)})",
                "i:-1,i:0",
            )
    }
}
