package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Character.isLetter(c)` to the Kotlin extension
 * `c.isLetter()`.
 */
class UseCharIsLetter {
    /**
     * The recipe holds no state. Each call to `getVisitor` returns a new visitor built from the
     * fixed strings below.
     */
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.isLetter()` instead of `Character.isLetter(c)`"

        override fun getDescription(): String =
            "Prefer the multiplatform Kotlin extension `c.isLetter()` over the JVM-only `Character.isLetter(c)`."

        /**
         * `(char)` accepts a single `char` argument. Index `"0"` maps it into the template's only
         * placeholder, so `Character.isLetter(x)` becomes `x.isLetter()`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Character isLetter(char)",
                "#{any(kotlin.Char)}.isLetter()",
                "0"
            )
    }
}
