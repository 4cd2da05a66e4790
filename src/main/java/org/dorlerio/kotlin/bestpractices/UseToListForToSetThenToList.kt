/*
 * Rewrites `x.toSet().toList()` chains into `x.distinct()`. Matching and replacement are handed to
 * `GeneratedRecipeSupport.methodInvocationRewrite`.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `list.toSet().toList()` collapses to `list.distinct()` — same dedup
 * purpose, single allocation.
 */
class UseToListForToSetThenToList {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `distinct()` instead of `toSet().toList()`"

        override fun getDescription(): String =
            "`distinct()` returns a `List` with duplicates removed in one " +
                "pass. `toSet().toList()` allocates a set and then copies its contents " +
                "into a list — two allocations to do the same job, and the order " +
                "semantics differ subtly because hash-based sets don't preserve " +
                "insertion order across all platforms."

        /**
         * The first argument holds two method patterns separated by a tab: the outer `toList`
         * first, then the inner `toSet`. The template appends `.distinct()` to its
         * `#{any(kotlin.collections.List)}` placeholder.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite("kotlin.collections.CollectionsKt toList(*)\tkotlin.collections.CollectionsKt toSet(*)", "#{any(kotlin.collections.List)}.distinct()", "i:-1")
    }
}
