package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `filter { pred }.any()` is most expressive as `any { pred }`, which reads as a single
 * intent ("does any element match?") and short-circuits instead of materializing the
 * filtered list first.
 *
 * Auto-fix.
 */
internal class UseAnyWithPredicateInsteadOfFilterAny : Recipe() {
    override fun getDisplayName(): String = "Use `any { predicate }` instead of `filter { predicate }.any()`"
    override fun getDescription(): String = "`any { predicate }` short-circuits on the first match. Calling `any()` after `filter` first materializes the entire filtered list."

    /**
     * The matcher pair is the outer any() followed by the inner filter. The template reuses the
     * filter's receiver and lambda, so the any() call disappears from the result.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        GeneratedRecipeSupport.methodInvocationRewrite("kotlin.collections.CollectionsKt any(*)\tkotlin.collections.CollectionsKt filter(*,*)", "#{any(kotlin.collections.List)}.any(#{any(kotlin.Function1)})", "i:-1,i:0")
}
