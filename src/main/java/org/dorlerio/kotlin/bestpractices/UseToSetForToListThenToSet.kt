package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `xs.toList().toSet()` copies into a list only to copy that list into a
 * set. `xs.toSet()` does the same job in one pass.
 */
class UseToSetForToListThenToSet {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `toSet()` instead of `toList().toSet()`"

        override fun getDescription(): String =
            "`toList()` allocates a list copy, then `toSet()` copies it " +
                "again into a set. `toSet()` directly does what's needed in one pass."

        /**
         * Matches a `toList()` whose result is the receiver of `toSet()`, outer call listed first;
         * the original receiver, typed `Iterable`, is kept and gets one `toSet()`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite("kotlin.collections.CollectionsKt toSet(*)\tkotlin.collections.CollectionsKt toList(*)", "#{any(kotlin.collections.Iterable)}.toSet()", "i:-1")
    }
}
