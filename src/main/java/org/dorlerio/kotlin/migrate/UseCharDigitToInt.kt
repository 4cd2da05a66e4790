package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Character.digit(c, radix)` to the Kotlin extension `c.digitToInt(radix)`.
 *
 * Not a drop-in: Java's `digit` returns `-1` for an invalid digit, while Kotlin's throws.
 */
class UseCharDigitToInt {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.digitToInt(radix)` instead of `Character.digit(c, radix)`"

        override fun getDescription(): String =
            "Java's `Character.digit(c, radix)` is JVM-only; `c.digitToInt(radix)` is the multiplatform Kotlin extension. It throws on an invalid digit where Java returns `-1`."

        /**
         * `(char,*)` excludes the `int` code-point overload. `"0,1"` makes the char the receiver
         * and the radix the argument. `Character.digit('f', 16)` becomes `'f'.digitToInt(16)`, and
         * both give 15.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Character digit(char,*)",
                "#{any(kotlin.Char)}.digitToInt(#{any(kotlin.Int)})",
                "0,1"
            )
    }
}
