package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `code.toChar()` to the `Char(code)` constructor, the spelling Kotlin 1.5
 * introduced for turning an `Int` code into a `Char`.
 */
class UseCharCtor {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char(code)` instead of `Int.toChar()`"

        override fun getDescription(): String =
            "Kotlin 1.5 introduced the `Char(code)` constructor as the explicit way to turn an `Int` code into a `Char`."

        /**
         * `"-1"` turns the `Int` the call is made on into the constructor argument, so
         * `65.toChar()` becomes `Char(65)`, which is `'A'`. The constructor throws for codes
         * outside 0..65535, where `toChar()` keeps the low 16 bits.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.Int toChar()",
                "Char(#{any(kotlin.Int)})",
                "-1"
            )
    }
}
