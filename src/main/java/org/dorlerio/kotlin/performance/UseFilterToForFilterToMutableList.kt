package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `filter { p }.toMutableList()` allocates a read-only `List<T>` from the
 * initial filter, then copies it into a fresh `MutableList`. `filterTo(
 * mutableListOf(), p)` writes directly into the `MutableList` with no
 * intermediate snapshot.
 */
class UseFilterToForFilterToMutableList {
    /**
     * Recipe for rewriting `filter(p).toMutableList()` into `filterTo(mutableListOf(), p)`; the
     * result is still a fresh `MutableList`, so callers that mutate it see no change in behavior.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `filterTo(mutableListOf(), p)` instead of `filter(p).toMutableList()`"
        override fun getDescription() =
            "`filter { p }` allocates a `List<T>` and `toMutableList` copies it. " +
                    "`filterTo(mutableListOf(), p)` writes directly into the target without the intermediate."

        /**
         * The match pattern names the outer call first, then the inner one, separated by a tab.
         * The third string has one entry per template placeholder.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.collections.CollectionsKt toMutableList(*)\tkotlin.collections.CollectionsKt filter(*,*)",
                "#{any(kotlin.collections.List)}.filterTo(mutableListOf(), #{any(kotlin.Function1)})",
                "i:-1,i:0",
            )
    }
}
