/*
 * Rewrites asSequence().toList() on a collection into a plain toList() call by handing
 * GeneratedRecipeSupport a match pattern and a replacement template.
 */
package org.dorlerio.kotlin.stdlib

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseAsSequenceToListIdentity {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `toList()` instead of `asSequence().toList()`"

        override fun getDescription(): String =
            "`asSequence()` wraps the iterable in a `Sequence` only to immediately tear it back into a `List`. The intermediate `Sequence` allocation does no work."

        /**
         * The first string joins two method patterns with a tab, toList on SequencesKt and
         * asSequence on CollectionsKt, one for each call of the chain. The template calls toList
         * on one placeholder typed as List, so items.asSequence().toList() becomes items.toList().
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
            "kotlin.sequences.SequencesKt toList(*)\tkotlin.collections.CollectionsKt asSequence(*)",
            "#{any(kotlin.collections.List)}.toList()",
            "i:-1"
        )
    }
}
