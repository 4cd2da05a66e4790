/*
 * Rewrites `flatMap { f }.toMutableList()` on a list into `flatMapTo(mutableListOf(), f)`, leaving
 * pattern matching and template substitution to GeneratedRecipeSupport. The result is still a new
 * mutable list with the same elements in the same order.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/** `flatMap { f }.toMutableList()` allocates a `List<R>` then copies into a
 * `MutableList`. `flatMapTo(mutableListOf(), f)` writes directly into the
 * `MutableList`, eliminating the intermediate.
 */
class UseFlatMapToForFlatMapToMutableList {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `flatMapTo(mutableListOf(), f)` instead of `flatMap(f).toMutableList()`"
        override fun getDescription() =
            "`flatMap { f }` allocates a `List<R>` and `toMutableList` copies it. " +
                    "`flatMapTo(mutableListOf(), f)` writes directly into the target without the intermediate."

        /**
         * The template has two placeholders, and the last string has two matching entries;
         * `mutableListOf()` is literal template text, so each rewritten call site builds its own
         * new target list.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.collections.CollectionsKt toMutableList(*)\tkotlin.collections.CollectionsKt flatMap(*,*)",
                "#{any(kotlin.collections.List)}.flatMapTo(mutableListOf(), #{any(kotlin.Function1)})",
                "i:-1,i:0",
            )
    }
}
