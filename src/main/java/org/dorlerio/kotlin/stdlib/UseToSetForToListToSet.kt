/*
 * Replaces toSet called on the result of toList with toSet on the original receiver, so no
 * intermediate list is built. getVisitor returns the shared rewrite helper's visitor, built from a
 * tab-joined pair of patterns, a template with one Iterable placeholder and an option string.
 */
package org.dorlerio.kotlin.stdlib

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseToSetForToListToSet {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `toSet()` instead of `toList().toSet()`"

        override fun getDescription(): String =
            "Copying into a `List` only to build a `Set` from it allocates an intermediate list that does no work. `toSet()` builds the set directly."

        /**
         * The outer toSet over an inner toList collapses to receiver.toSet().
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
            "kotlin.collections.CollectionsKt toSet(*)\tkotlin.collections.CollectionsKt toList(*)",
            "#{any(kotlin.collections.Iterable)}.toSet()",
            "i:-1"
        )
    }
}
