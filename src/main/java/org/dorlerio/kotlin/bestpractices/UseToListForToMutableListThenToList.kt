package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `list.toMutableList().toList()` allocates a mutable copy just to copy it
 * back to an immutable `List`. `list.toList()` does the same job in one
 * pass — collapse the pair.
 */
class UseToListForToMutableListThenToList {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `toList()` instead of `toMutableList().toList()`"

        override fun getDescription(): String =
            "`toMutableList()` allocates a mutable copy, then `toList()` " +
                "copies it again to an immutable list. `toList()` directly does " +
                "what's needed in one pass."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.collections.CollectionsKt toList(*)\tkotlin.collections.CollectionsKt toMutableList(*)",
                "#{any(kotlin.collections.List)}.toList()",
                "i:-1"
            )
    }
}
