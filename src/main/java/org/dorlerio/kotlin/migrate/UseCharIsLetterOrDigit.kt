/*
 * Builds a recipe whose visitor, taken from GeneratedRecipeSupport, turns static
 * `Character.isLetterOrDigit` calls into extension calls on the same argument. The other overrides
 * only return fixed text.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Character.isLetterOrDigit(c)` to the Kotlin extension
 * `c.isLetterOrDigit()`.
 */
class UseCharIsLetterOrDigit {
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.isLetterOrDigit()` instead of `Character.isLetterOrDigit(c)`"

        override fun getDescription(): String =
            "Prefer the multiplatform Kotlin extension `c.isLetterOrDigit()` over the JVM-only `Character.isLetterOrDigit(c)`."

        /**
         * Only the one-`char` overload matches. Argument index `"0"` becomes the receiver, so
         * `Character.isLetterOrDigit(ch)` is rewritten to `ch.isLetterOrDigit()`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Character isLetterOrDigit(char)",
                "#{any(kotlin.Char)}.isLetterOrDigit()",
                "0"
            )
    }
}
