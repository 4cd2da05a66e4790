/*
 * Rewrites toSet called on the result of toMutableSet into a single toSet on the original
 * receiver. getVisitor hands the shared rewrite helper two method patterns joined by a tab, a
 * replacement template with one Iterable placeholder, and an option string, and returns the
 * visitor it builds.
 */
package org.dorlerio.kotlin.stdlib

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseSetForMutableSetToSet {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `toSet()` instead of `toMutableSet().toSet()`"

        override fun getDescription(): String =
            "Building a `MutableSet` only to copy it into a read-only `Set` allocates a set that does no work. `toSet()` builds the read-only set directly."

        /**
         * The outer toSet over an inner toMutableSet collapses to receiver.toSet().
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
            "kotlin.collections.CollectionsKt toSet(*)\tkotlin.collections.CollectionsKt toMutableSet(*)",
            "#{any(kotlin.collections.Iterable)}.toSet()",
            "i:-1"
        )
    }
}
