/*
 * Replaces calls of the deprecated String.capitalize() with replaceFirstChar { it.uppercase() } by
 * handing a matcher and a template to GeneratedRecipeSupport.methodInvocationRewrite.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites the deprecated stdlib `String.capitalize()` to its replacement
 * `String.replaceFirstChar { it.uppercase() }`.
 *
 * `capitalize()` was deprecated in Kotlin 1.5.
 */
class UseCapitalize {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `replaceFirstChar { it.uppercase() }` instead of `capitalize()`"

        override fun getDescription(): String =
            "`String.capitalize()` was deprecated in Kotlin 1.5 in favor of `replaceFirstChar { it.uppercase() }`."

        /**
         * The matcher names StringsKt, the stdlib class holding the string extensions. "-1" maps
         * the receiver into the template, so name.capitalize() becomes name.replaceFirstChar {
         * it.uppercase() }, with the lambda copied literally.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.text.StringsKt capitalize(*)",
                "#{any(kotlin.String)}.replaceFirstChar { it.uppercase() }",
                "-1"
            )
    }
}
