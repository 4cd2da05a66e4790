/*
 * Rewrites a toHashSet().toList() chain into a single distinct() call by giving
 * GeneratedRecipeSupport a two-call match pattern and a one-placeholder template.
 */
package org.dorlerio.kotlin.stdlib

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseDistinctForToHashSetToList {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `distinct()` instead of `toHashSet().toList()`"

        override fun getDescription(): String =
            "Round-tripping through a `HashSet` to drop duplicates obscures intent and allocates an intermediate. `distinct()` says what it does and returns a `List` directly."

        /**
         * Both tab-separated patterns name CollectionsKt, the outer toList and the inner
         * toHashSet. So names.toHashSet().toList() becomes names.distinct(), and only the inner
         * method differs from the toSet variant.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
            "kotlin.collections.CollectionsKt toList(*)\tkotlin.collections.CollectionsKt toHashSet(*)",
            "#{any(kotlin.collections.List)}.distinct()",
            "i:-1"
        )
    }
}
