/*
 * Supplies strings to a shared rewrite helper that targets `sortedBy { f }.reversed()` chains and
 * emits a `sortedByDescending` form. The display name and description are user-facing text, and
 * the helper-built visitor does all the matching.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class `UseSortedByDescendingForSortedByReversed$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Use `sortedByDescending { f }` instead of `sortedBy { f }.reversed()`"

    override fun getDescription(): String =
        "`sortedByDescending` sorts directly into the target order. " +
        "`sortedBy(f).reversed()` allocates an intermediate ascending-sorted list and then a reversed copy."

    /**
     * The two signatures are tab-separated with the outer `reversed` first, and the replacement
     * takes one List and one Function1 placeholder.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
        matcher = "kotlin.collections.CollectionsKt reversed(*)\tkotlin.collections.CollectionsKt sortedBy(*,*)",
        replacement = "#{any(kotlin.collections.List)}.reversed().sortedByDescending(#{any(kotlin.Function1)})",
        expressionsToMatch = "i:-1,i:0",
    )
}
