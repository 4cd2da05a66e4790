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
    override val displayName: String get() = "Use `count { predicate }` instead of `filter { predicate }.count()`"
    override val description: String get() = "Folding the predicate into `count` avoids materializing the intermediate filtered list."

    /**
     * The tab-separated pair matches an outer count() called on an inner filter. The template
     * moves the filter's receiver and predicate into a single count call.
     */
    override val visitor: TreeVisitor<*, ExecutionContext>
        get() = GeneratedRecipeSupport.methodInvocationRewrite("kotlin.collections.CollectionsKt count(*)\tkotlin.collections.CollectionsKt filter(*,*)", "#{any(kotlin.collections.List)}.count(#{any(kotlin.Function1)})", "i:-1,i:0"!!)
}
