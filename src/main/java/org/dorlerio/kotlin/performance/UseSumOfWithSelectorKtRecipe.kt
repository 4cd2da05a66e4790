/*
 * Rewrites `map { s }.sum()` into `sumOf { s }` through the shared method-invocation rewrite
 * helper, which gets only the matcher, the template and the user-facing text.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class `UseSumOfWithSelector$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Use `sumOf { selector }` instead of `map { selector }.sum()`"

    override fun getDescription(): String =
        "`sumOf` accumulates the result directly without materializing the intermediate `List<Int>`."

    /**
     * The inner `map(*,*)` takes a receiver and the selector lambda, which line up with the List
     * and Function1 placeholders of the template.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
        matcher = "kotlin.collections.CollectionsKt sum(*)\tkotlin.collections.CollectionsKt map(*,*)",
        replacement = "#{any(kotlin.collections.List)}.sumOf(#{any(kotlin.Function1)})",
        expressionsToMatch = "i:-1,i:0",
    )
}
