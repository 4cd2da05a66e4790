/*
 * Turns a one-index substring call on a String into a call to drop. getVisitor returns the visitor
 * built by the shared rewrite helper from a matcher pattern with a String and an int parameter, a
 * template with String and Int placeholders, and an option string.
 */
package org.dorlerio.kotlin.stdlib

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseStringDropForSubstring {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `drop(n)` instead of `substring(n)`"

        override fun getDescription(): String =
            "`substring(n)` with only a start index reads as index arithmetic. `drop(n)` says that the first `n` characters are skipped."

        /**
         * Only the one-index overload matches; substring(start, end) is left to the take rule.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite(
            "kotlin.text.StringsKt substring(kotlin.String, int)",
            "#{any(kotlin.String)}.drop(#{any(kotlin.Int)})",
            "-1,0"
        )
    }
}
