package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `list.count()` (no predicate) → `list.size`. The unpredicated `count()`
 * iterates the collection and increments; `size` reads the precomputed
 * field. Same result, walk-vs-O(1).
 */
class UseSizeForCountNoPredicate {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `size` instead of `Collection.count()`"

        override fun getDescription(): String =
            "`Collection.count()` without a predicate walks the iterable. " +
                "`size` reads the precomputed property on `Collection`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite("kotlin.collections.CollectionsKt count(kotlin.collections.Collection)", "#{any(kotlin.collections.List)}.size", "-1")
    }
}
