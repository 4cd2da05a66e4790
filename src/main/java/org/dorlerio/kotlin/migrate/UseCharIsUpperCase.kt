/*
 * Builds a recipe that delegates the matching and rewriting of static `Character.isUpperCase`
 * calls to GeneratedRecipeSupport. The name and description overrides return fixed text.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Character.isUpperCase(c)` to the Kotlin extension
 * `c.isUpperCase()`.
 */
class UseCharIsUpperCase {
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.isUpperCase()` instead of `Character.isUpperCase(c)`"

        override fun getDescription(): String =
            "Prefer the multiplatform Kotlin extension `c.isUpperCase()` over the JVM-only `Character.isUpperCase(c)`."

        /**
         * `(char)` restricts the match to the one-`char` overload. `"0"` makes that argument the
         * receiver, so `Character.isUpperCase(ch)` becomes `ch.isUpperCase()`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Character isUpperCase(char)",
                "#{any(kotlin.Char)}.isUpperCase()",
                "0"
            )
    }
}
