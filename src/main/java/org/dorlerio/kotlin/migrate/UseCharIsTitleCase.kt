package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Character.isTitleCase(c)` to the Kotlin extension
 * `c.isTitleCase()`.
 */
class UseCharIsTitleCase {
    /**
     * The recipe is stateless. Any instance produces an identical visitor from the constant
     * strings below.
     */
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.isTitleCase()` instead of `Character.isTitleCase(c)`"

        override fun getDescription(): String =
            "Prefer the multiplatform Kotlin extension `c.isTitleCase()` over the JVM-only `Character.isTitleCase(c)`."

        /**
         * `isTitleCase(char)` matches only the `char` overload. `"0"` places that argument as the
         * receiver, so `Character.isTitleCase(c)` becomes `c.isTitleCase()`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Character isTitleCase(char)",
                "#{any(kotlin.Char)}.isTitleCase()",
                "0"
            )
    }
}
