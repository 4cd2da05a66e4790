/*
 * Builds a recipe whose visitor, taken from GeneratedRecipeSupport, replaces static
 * `Character.toUpperCase` calls with a renamed extension call. The other overrides return fixed
 * text.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `Character.toUpperCase(c)` to the Kotlin extension `c.uppercaseChar()`.
 */
class UseCharUppercaseCharForCharacter {
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.uppercaseChar()` instead of `Character.toUpperCase(c)`"

        override fun getDescription(): String =
            "Prefer the multiplatform Kotlin extension `c.uppercaseChar()` over the JVM-only `Character.toUpperCase(c)`."

        /**
         * `(char)` leaves the `int` code-point overload unmatched. Argument `"0"` becomes the
         * receiver and the name changes, so `Character.toUpperCase(ch)` becomes
         * `ch.uppercaseChar()`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Character toUpperCase(char)",
                "#{any(kotlin.Char)}.uppercaseChar()",
                "0"
            )
    }
}
