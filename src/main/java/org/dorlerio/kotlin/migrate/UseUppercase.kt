/*
 * Changes no-argument `toUpperCase()` calls on strings into `uppercase()`, matching them through
 * their static `StringsKt` form with the shared invocation-rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites the deprecated `String.toUpperCase()` extension to the
 * locale-explicit `uppercase()`. `toUpperCase()` was deprecated in Kotlin 1.5.
 */
class UseUppercase {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `uppercase()` instead of `toUpperCase()`"

        override fun getDescription(): String =
            "`String.toUpperCase()` was deprecated in Kotlin 1.5 in favor of " +
            "the locale-explicit `uppercase()`."

        /**
         * In the static form the single wildcard is the receiver string, so only the no-locale
         * overload matches. The locale overload takes two arguments and is left to the with-locale
         * recipe.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.text.StringsKt toUpperCase(*)",
                "#{any(kotlin.String)}.uppercase()",
                "-1",
            )
    }
}
