package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites the deprecated `Char.toShort()` to `Char.code.toShort()`.
 *
 * `Char.toShort()` was deprecated in Kotlin 1.5; the conversion now goes through the `code`
 * property.
 */
class UseCharCodeAsShort {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.code.toShort()` instead of `Char.toShort()`"

        override fun getDescription(): String =
            "`Char.toShort()` was deprecated in Kotlin 1.5 in favor of the explicit `Char.code.toShort()`."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.Char toShort()",
                "#{any(kotlin.Char)}.code.toShort()",
                "-1"
            )
    }
}
