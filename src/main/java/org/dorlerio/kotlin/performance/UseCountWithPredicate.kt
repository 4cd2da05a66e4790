/*
 * Rewrites `filter { p }.count()` into `count { p }` through a generated method-invocation
 * rewrite.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `filter { pred }.count()` is best expressed
 * directly as `count { pred }`. Auto-fix.
 */
internal class UseCountWithPredicate : Recipe() {
    override fun getDisplayName(): String = "Use `count { predicate }` instead of `filter { predicate }.count()`"
    override fun getDescription(): String = "Folding the predicate into `count` avoids materializing the intermediate filtered list."

    /**
     * A tab separates the outer count pattern from the inner filter pattern it must wrap. The
     * template rebuilds the call as `count` on the List receiver with the Function1 argument, and
     * the third argument is passed as given.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        GeneratedRecipeSupport.methodInvocationRewrite("kotlin.collections.CollectionsKt count(*)\tkotlin.collections.CollectionsKt filter(*,*)", "#{any(kotlin.collections.List)}.count(#{any(kotlin.Function1)})", "i:-1,i:0")
}
