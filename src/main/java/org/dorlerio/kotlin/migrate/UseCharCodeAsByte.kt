package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites the deprecated `Char.toByte()` to `Char.code.toByte()`.
 *
 * `Char.toByte()` was deprecated in Kotlin 1.5; the conversion now goes through the `code`
 * property.
 */
class UseCharCodeAsByte {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.code.toByte()` instead of `Char.toByte()`"

        override fun getDescription(): String =
            "`Char.toByte()` was deprecated in Kotlin 1.5 in favor of the explicit `Char.code.toByte()`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.Char toByte()",
                "#{any(kotlin.Char)}.code.toByte()",
                "-1"
            )
    }
}
