package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites the deprecated `Char.toFloat()` to `Char.code.toFloat()`.
 *
 * `Char.toFloat()` was deprecated in Kotlin 1.5; the conversion now goes through the `code`
 * property.
 */
class UseCharCodeAsFloat {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.code.toFloat()` instead of `Char.toFloat()`"

        override fun getDescription(): String =
            "`Char.toFloat()` was deprecated in Kotlin 1.5 in favor of the explicit `Char.code.toFloat()`."

        /**
         * `"-1"` fills the placeholder with the character the call is made on, because `toFloat()`
         * has no argument. `'A'` gives 65.0f, and every code up to 65535 fits a `Float` exactly.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.Char toFloat()",
                "#{any(kotlin.Char)}.code.toFloat()",
                "-1"
            )
    }
}
