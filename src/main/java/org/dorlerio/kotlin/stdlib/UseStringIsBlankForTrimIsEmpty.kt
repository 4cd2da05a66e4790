/*
 * Replaces trim followed by isEmpty on a String with one isBlank call on the same String.
 * getVisitor returns the shared rewrite helper's visitor, built from a tab-joined pair of method
 * patterns, a template with one String placeholder and an option string.
 */
package org.dorlerio.kotlin.stdlib

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseStringIsBlankForTrimIsEmpty {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `isBlank()` instead of `trim().isEmpty()`"

        override fun getDescription(): String =
            "`trim().isEmpty()` allocates a trimmed copy only to test it for emptiness. `isBlank()` answers the same question without the copy."

        /**
         * The outer isEmpty over an inner trim folds to receiver.isBlank().
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
            "kotlin.text.StringsKt isEmpty(*)\tkotlin.text.StringsKt trim(*)",
            "#{any(kotlin.String)}.isBlank()",
            "i:-1"
        )
    }
}
