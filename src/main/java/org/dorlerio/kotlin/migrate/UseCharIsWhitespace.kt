package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Character.isWhitespace(c)` to the Kotlin extension
 * `c.isWhitespace()`.
 */
class UseCharIsWhitespace {
    /**
     * The recipe keeps no state. Its behaviour depends only on the pattern, template and argument
     * list below.
     */
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.isWhitespace()` instead of `Character.isWhitespace(c)`"

        override fun getDescription(): String =
            "Prefer the multiplatform Kotlin extension `c.isWhitespace()` over the JVM-only `Character.isWhitespace(c)`."

        /**
         * `(char)` matches only the `char` overload. Index `"0"` maps it to the receiver, so
         * `Character.isWhitespace(c)` becomes `c.isWhitespace()`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Character isWhitespace(char)",
                "#{any(kotlin.Char)}.isWhitespace()",
                "0"
            )
    }
}
