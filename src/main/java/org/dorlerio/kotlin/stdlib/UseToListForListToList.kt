/*
 * Collapses two chained toList calls into one on the original receiver. getVisitor returns the
 * shared rewrite helper's visitor, built from a tab-joined pair of patterns that names the same
 * toList method twice, a template with one Iterable placeholder and an option string.
 */
package org.dorlerio.kotlin.stdlib

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseToListForListToList {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use one `toList()` instead of `toList().toList()`"

        override fun getDescription(): String =
            "A second `toList()` copies a list that was just copied. One `toList()` gives the same read-only snapshot."

        /**
         * The outer toList over an inner toList collapses to a single receiver.toList().
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
            "kotlin.collections.CollectionsKt toList(*)\tkotlin.collections.CollectionsKt toList(*)",
            "#{any(kotlin.collections.Iterable)}.toList()",
            "i:-1"
        )
    }
}
