/*
 * Turns `filter { p }.singleOrNull()` into `singleOrNull { p }` by handing a call matcher and a
 * replacement template to a shared rewrite helper, so the class holds only strings.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class `UseSingleOrNullWithPredicate$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
        "Use `singleOrNull { predicate }` instead of `filter { predicate }.singleOrNull()`"

    override fun getDescription(): String =
        "Folding the predicate into `singleOrNull` avoids materializing the intermediate filtered list."

    /**
     * The matcher names the outer call first, then the inner `filter` after a tab; the two
     * `expressionsToMatch` entries pair with the template's two typed placeholders.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
        matcher = "kotlin.collections.CollectionsKt singleOrNull(*)\tkotlin.collections.CollectionsKt filter(*,*)",
        replacement = "#{any(kotlin.collections.List)}.singleOrNull(#{any(kotlin.Function1)})",
        expressionsToMatch = "i:-1,i:0",
    )
}
