/*
 * Builds a recipe that delegates the matching and rewriting of static `Character.isLowerCase`
 * calls to GeneratedRecipeSupport. The name and description overrides return fixed text.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Character.isLowerCase(c)` to the Kotlin extension
 * `c.isLowerCase()`.
 */
class UseCharIsLowerCase {
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.isLowerCase()` instead of `Character.isLowerCase(c)`"

        override fun getDescription(): String =
            "Prefer the multiplatform Kotlin extension `c.isLowerCase()` over the JVM-only `Character.isLowerCase(c)`."

        /**
         * `(char)` restricts the match to the one-`char` overload. `"0"` makes that argument the
         * receiver, so `Character.isLowerCase(ch)` becomes `ch.isLowerCase()`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Character isLowerCase(char)",
                "#{any(kotlin.Char)}.isLowerCase()",
                "0"
            )
    }
}
