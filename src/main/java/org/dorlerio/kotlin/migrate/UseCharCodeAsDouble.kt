package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites the deprecated `Char.toDouble()` to `Char.code.toDouble()`.
 *
 * `Char.toDouble()` was deprecated in Kotlin 1.5; the conversion now goes through the `code`
 * property.
 */
class UseCharCodeAsDouble {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.code.toDouble()` instead of `Char.toDouble()`"

        override fun getDescription(): String =
            "`Char.toDouble()` was deprecated in Kotlin 1.5 in favor of the explicit `Char.code.toDouble()`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.Char toDouble()",
                "#{any(kotlin.Char)}.code.toDouble()",
                "-1"
            )
    }
}
