/*
 * Rewrites `filter { p }.isNotEmpty()` into `any { p }` through a generated method-invocation
 * rewrite.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `filter { pred }.isNotEmpty()` is more readable as
 * `any { pred }`. Auto-fix.
 */
internal class UseAnyWithPredicate : Recipe() {
    override fun getDisplayName(): String = "Use `any { predicate }` instead of `filter { predicate }.isNotEmpty()`"
    override fun getDescription(): String = "`any { predicate }` short-circuits on the first match and avoids materializing the intermediate filtered list."

    /**
     * The first argument joins, with a tab, the outer isNotEmpty pattern and the inner filter
     * pattern it must wrap. The template rebuilds the call as `any` on the List receiver with the
     * Function1 argument, and the third argument is passed through as given.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        GeneratedRecipeSupport.methodInvocationRewrite("kotlin.collections.CollectionsKt isNotEmpty(*)\tkotlin.collections.CollectionsKt filter(*,*)", "#{any(kotlin.collections.List)}.any(#{any(kotlin.Function1)})", "i:-1,i:0")
}
