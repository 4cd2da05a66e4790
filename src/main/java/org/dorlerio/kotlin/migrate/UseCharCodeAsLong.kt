package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites the deprecated `Char.toLong()` to `Char.code.toLong()`.
 *
 * `Char.toLong()` was deprecated in Kotlin 1.5; the conversion now goes through the `code`
 * property.
 */
class UseCharCodeAsLong {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.code.toLong()` instead of `Char.toLong()`"

        override fun getDescription(): String =
            "`Char.toLong()` was deprecated in Kotlin 1.5 in favor of the explicit `Char.code.toLong()`."

        /**
         * `"-1"` fills the placeholder with the character the call is made on, because `toLong()`
         * has no argument. The code widens to a `Long` that is never negative, so `'A'` gives 65L.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.Char toLong()",
                "#{any(kotlin.Char)}.code.toLong()",
                "-1"
            )
    }
}
