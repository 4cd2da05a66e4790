/*
 * Builds a recipe that hands the matching and rewriting of static `Character.isDigit` calls to
 * GeneratedRecipeSupport. Only getVisitor carries behaviour; the other two overrides return fixed
 * text.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Character.isDigit(c)` to the Kotlin extension
 * `c.isDigit()`, which is multiplatform and reads more naturally as a
 * receiver call.
 */
class UseCharIsDigit {
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.isDigit()` instead of `Character.isDigit(c)`"

        override fun getDescription(): String =
            "Java's `Character.isDigit(c)` is JVM-only; the Kotlin extension `c.isDigit()` is multiplatform and reads more naturally as a receiver call."

        /**
         * `(char)` limits the match to the one-`char` overload. `"0"` moves that argument into the
         * lone placeholder, so `Character.isDigit(ch)` becomes `ch.isDigit()`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Character isDigit(char)",
                "#{any(kotlin.Char)}.isDigit()",
                "0"
            )
    }
}
