/*
 * Builds a recipe whose visitor, taken from GeneratedRecipeSupport, turns static
 * `Character.isLowSurrogate` calls into receiver calls. The name and description overrides return
 * fixed text.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Character.isLowSurrogate(c)` to the Kotlin extension
 * `c.isLowSurrogate()`.
 */
class UseCharIsLowSurrogate {
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.isLowSurrogate()` instead of `Character.isLowSurrogate(c)`"

        override fun getDescription(): String =
            "Prefer the multiplatform Kotlin extension `c.isLowSurrogate()` over the JVM-only `Character.isLowSurrogate(c)`."

        /**
         * `(*)` matches a single argument of any type instead of naming `char`. `"0"` puts that
         * argument in the `kotlin.Char` placeholder, so `Character.isLowSurrogate(c)` becomes
         * `c.isLowSurrogate()`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Character isLowSurrogate(*)",
                "#{any(kotlin.Char)}.isLowSurrogate()",
                "0"
            )
    }
}
