/*
 * Defines a recipe that replaces calls to `java.util.regex.Pattern.quote` with the Kotlin
 * `Regex.escape` function. The single string argument moves across unchanged.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseRegexEscape {
    /**
     * `java.util.regex.Pattern.quote(s)` migrates to `kotlin.text.Regex.escape(s)` — same
     * behavior, multiplatform.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `Regex.escape(s)` instead of `Pattern.quote(s)`"

        override fun getDescription() =
            "`java.util.regex.Pattern.quote(s)` migrates to `kotlin.text.Regex.escape(s)` — same " +
                "behavior, multiplatform."

        /**
         * The single `*` in the matcher stands for the one argument. Index 0 feeds that argument
         * into the sole `kotlin.String` placeholder, so `Pattern.quote(name)` becomes
         * `Regex.escape(name)`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.regex.Pattern quote(*)",
                "Regex.escape(#{any(kotlin.String)})",
                expressionsToMatch = "0"
            )
    }
}
