/*
 * Replaces trim followed by isNotEmpty on a String with one isNotBlank call on the same String.
 * getVisitor returns the shared rewrite helper's visitor, built from a tab-joined pair of method
 * patterns, a template with one String placeholder and an option string.
 */
package org.dorlerio.kotlin.stdlib

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseStringIsNotBlankForTrimIsNotEmpty {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `isNotBlank()` instead of `trim().isNotEmpty()`"

        override fun getDescription(): String =
            "`trim().isNotEmpty()` allocates a trimmed copy only to test it. `isNotBlank()` answers the same question without the copy."

        /**
         * The outer isNotEmpty over an inner trim folds to receiver.isNotBlank().
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
            "kotlin.text.StringsKt isNotEmpty(*)\tkotlin.text.StringsKt trim(*)",
            "#{any(kotlin.String)}.isNotBlank()",
            "i:-1"
        )
    }
}
