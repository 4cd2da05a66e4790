/*
 * Defines a recipe that rewrites `removeFirst()` calls on a `MutableList` into `removeAt(0)` on
 * the same receiver. Its visitor is built by the shared rewrite helper from a matcher, a template
 * and the index of the expression to carry over.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseRemoveAtZeroForRemoveFirst {
    /**
     * Kotlin 2.0 deprecated `MutableList.removeFirst()` because Java 21's
     * `SequencedCollection.removeFirst()` introduced a signature conflict with diverging
     * return-on-empty semantics. `removeAt(0)` keeps the empty-list-throws behavior unambiguous.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `removeAt(0)` instead of `removeFirst()`"

        override fun getDescription() =
            "`MutableList.removeFirst()` was deprecated in Kotlin 2.0 because Java 21's " +
                "`SequencedCollection.removeFirst()` introduced a conflicting signature with " +
                "different return-on-empty semantics. Prefer `removeAt(0)` to keep the throwing " +
                "behavior unambiguous."

        /**
         * Index -1 selects the receiver, so `queue.removeFirst()` becomes `queue.removeAt(0)`. The
         * receiver appears once in the template, so it is still evaluated once, and `removeAt(0)`
         * throws on an empty list.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                matcher = "kotlin.collections.MutableList removeFirst()",
                replacement = "#{any(kotlin.collections.MutableList)}.removeAt(0)",
                expressionsToMatch = "-1"
            )
    }
}
