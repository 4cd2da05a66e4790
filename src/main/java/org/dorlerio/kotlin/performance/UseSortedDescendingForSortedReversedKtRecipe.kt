/*
 * Gives a shared rewrite helper the strings that replace `sorted().reversed()` with
 * `sortedDescending()`.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class `UseSortedDescendingForSortedReversed$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Use `sortedDescending()` instead of `sorted().reversed()`"

    override fun getDescription(): String =
        "`sortedDescending` sorts directly into descending order. " +
        "`sorted().reversed()` allocates an intermediate ascending-sorted list and then a reversed copy."

    /**
     * Unlike the selector-based rewrites, the inner `sorted(*)` takes only its receiver, so the
     * template has a single List placeholder and `expressionsToMatch` carries one entry instead of
     * two.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
        matcher = "kotlin.collections.CollectionsKt reversed(*)\tkotlin.collections.CollectionsKt sorted(*)",
        replacement = "#{any(kotlin.collections.List)}.sortedDescending()",
        expressionsToMatch = "i:-1",
    )
}
