package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Character.isDefined(c)` to the Kotlin extension
 * `c.isDefined()`, which is multiplatform and reads as a receiver call.
 */
class UseCharIsDefined {
    /**
     * Each instance builds a fresh visitor on request and keeps no state between runs. The class
     * carries only the matcher pattern and the replacement template.
     */
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.isDefined()` instead of `Character.isDefined(c)`"

        override fun getDescription(): String =
            "Prefer the multiplatform Kotlin extension `c.isDefined()` over the JVM-only `Character.isDefined(c)`."

        /**
         * `(char)` matches only the one-argument `char` form. The list `"0"` sends that argument into
         * the single `any(kotlin.Char)` placeholder, which becomes the receiver.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Character isDefined(char)",
                "#{any(kotlin.Char)}.isDefined()",
                "0"
            )
    }
}
