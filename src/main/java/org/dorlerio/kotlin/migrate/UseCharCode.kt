/*
 * Replaces the deprecated Char.toInt() with the Char.code property by giving
 * GeneratedRecipeSupport.methodInvocationRewrite a matcher and a template.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites the deprecated `Char.toInt()` to the `Char.code` property.
 *
 * `Char.toInt()` was deprecated in Kotlin 1.5.
 */
class UseCharCode {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.code` instead of `Char.toInt()`"

        override fun getDescription(): String =
            "`Char.toInt()` was deprecated in Kotlin 1.5 in favor of the `Char.code` property."

        /**
         * toInt() takes no arguments, so "-1" maps the receiver into the placeholder: c.toInt()
         * becomes c.code, which for 'A' is still 65.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.Char toInt()",
                "#{any(kotlin.Char)}.code",
                "-1"
            )
    }
}
