package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `list.distinct().toSet()` builds a deduplicated list only to copy it into a
 * set, which deduplicates again. `list.toSet()` does the same job in one pass.
 */
class UseToSetForDistinctThenToSet {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `toSet()` instead of `distinct().toSet()`"

        override fun getDescription(): String =
            "`distinct()` allocates a deduplicated list, then `toSet()` " +
                "copies it into a set that deduplicates again. `toSet()` directly " +
                "gives the same set in one pass."

        /**
         * Outer `toSet` is listed before the tab and the inner `distinct` after it; the template
         * is typed on `Iterable`, a receiver type both calls accept.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite("kotlin.collections.CollectionsKt toSet(*)\tkotlin.collections.CollectionsKt distinct(*)", "#{any(kotlin.collections.Iterable)}.toSet()", "i:-1")
    }
}
