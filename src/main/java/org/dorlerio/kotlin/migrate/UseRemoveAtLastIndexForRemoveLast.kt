package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseRemoveAtLastIndexForRemoveLast {
    /**
     * Kotlin 2.0 deprecated `MutableList.removeLast()` (and its sister `removeFirst`) for the same
     * Java 21 `SequencedCollection` conflict. The replacement `list.run { removeAt(lastIndex) }` keeps
     * the empty-list-throws behavior unambiguous.
     *
     * Note: the receiver appears once in the replacement, so it is evaluated only once.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `removeAt(lastIndex)` instead of `removeLast()`"

        override fun getDescription() =
            "`MutableList.removeLast()` was deprecated in Kotlin 2.0 alongside `removeFirst()` for " +
                "the same SequencedCollection conflict. Prefer `removeAt(lastIndex)`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                matcher = "kotlin.collections.MutableList removeLast()",
                replacement =
                    "#{any(kotlin.collections.MutableList)}" +
                        ".run { removeAt(lastIndex) }",
                expressionsToMatch = "-1"
            )
    }
}
