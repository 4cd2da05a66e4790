/*
 * Replaces `Char.toUpperCase()` with `uppercaseChar()`, matching the call through its static
 * `CharsKt` form and rewriting it with the shared invocation-rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites the deprecated `Char.toUpperCase()` extension to the
 * locale-explicit `uppercaseChar()`. Deprecated since Kotlin 1.5.
 */
class UseUppercaseChar {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `Char.uppercaseChar()` instead of `Char.toUpperCase()`"

        override fun getDescription(): String =
            "`Char.toUpperCase()` was deprecated in Kotlin 1.5 in favor of " +
            "the locale-explicit `uppercaseChar()`."

        /**
         * Matching on `CharsKt` instead of `StringsKt` keeps this recipe apart from the String
         * `toUpperCase()` recipe, even though both methods have the same name. The template's one
         * Char placeholder has the single "-1" entry.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.text.CharsKt toUpperCase(*)",
                "#{any(kotlin.Char)}.uppercaseChar()",
                "-1",
            )
    }
}
