/*
 * Rewrites `filter { predicate }.isEmpty()` into `none { predicate }`. It matches an `isEmpty`
 * call whose receiver is a two-parameter `filter` call and fills the template through
 * GeneratedRecipeSupport.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseNoneWithPredicate {
    /**
     * The outer pattern names `List.isEmpty()` with `()`, a member with no parameters, while
     * `filter(*,*)` is a CollectionsKt extension that counts both the receiver and the lambda.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `none { predicate }` instead of `filter { predicate }.isEmpty()`"

        override fun getDescription(): String =
            "`none { predicate }` short-circuits on the first match and avoids materializing the intermediate filtered list."

        // Outer and inner method patterns are tab-separated.
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
            "kotlin.collections.List isEmpty()\tkotlin.collections.CollectionsKt filter(*,*)",
            "#{any(kotlin.collections.List)}.none(#{any(kotlin.Function1)})",
            "i:-1,i:0"
        )
    }
}
