package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `filter { predicate }.single()` builds an intermediate list of every matching
 * element. `single { predicate }` does it in one pass without the intermediate
 * list and with the same throwing semantics.
 */
class `UseSingleWithPredicate$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Use `single { predicate }` instead of `filter { predicate }.single()`"

    override fun getDescription(): String =
        "Folding the predicate into `single` avoids materializing the intermediate filtered list and " +
        "preserves the same throwing semantics on the no-match and multi-match cases."

    /**
     * The pattern matches `single()` applied to a `filter` result. Reusing the filter's receiver
     * and lambda (i:-1, i:0) keeps the no-match and multi-match exception cases identical to the
     * original chain.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
        matcher = "kotlin.collections.CollectionsKt single(*)\tkotlin.collections.CollectionsKt filter(*,*)",
        replacement = "#{any(kotlin.collections.List)}.single(#{any(kotlin.Function1)})",
        expressionsToMatch = "i:-1,i:0",
    )
}
