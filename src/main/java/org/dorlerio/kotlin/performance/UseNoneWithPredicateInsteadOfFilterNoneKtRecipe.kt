package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `filter { predicate }.none()` evaluates every element and only then asks
 * whether that intermediate list is empty. `none { predicate }` short-circuits
 * on the first match without materializing anything.
 */
class `UseNoneWithPredicateInsteadOfFilterNone$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Use `none { predicate }` instead of `filter { predicate }.none()`"

    override fun getDescription(): String =
        "`none { predicate }` short-circuits on the first match. Calling `none()` after `filter` first " +
        "materializes the entire filtered list."

    /**
     * The pattern joins two invocations with a tab, the outer `none()` first and the receiver
     * `filter` second. The parameter code "i:-1,i:0" feeds the inner call's receiver and its first
     * argument (the predicate) into the two template slots.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
        matcher = "kotlin.collections.CollectionsKt none(*)\tkotlin.collections.CollectionsKt filter(*,*)",
        replacement = "#{any(kotlin.collections.List)}.none(#{any(kotlin.Function1)})",
        expressionsToMatch = "i:-1,i:0",
    )
}
