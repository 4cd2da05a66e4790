/*
 * Builds a recipe whose visitor, taken from GeneratedRecipeSupport, turns static
 * `Character.isHighSurrogate` calls into receiver calls. The name and description overrides return
 * fixed text.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Character.isHighSurrogate(c)` to the Kotlin extension
 * `c.isHighSurrogate()`.
 */
class UseCharIsHighSurrogate {
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.isHighSurrogate()` instead of `Character.isHighSurrogate(c)`"

        override fun getDescription(): String =
            "Prefer the multiplatform Kotlin extension `c.isHighSurrogate()` over the JVM-only `Character.isHighSurrogate(c)`."

        /**
         * `(*)` matches a single argument of any type rather than naming `char`. `"0"` sends that
         * argument into the `kotlin.Char` placeholder, so `Character.isHighSurrogate(c)` becomes
         * `c.isHighSurrogate()`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Character isHighSurrogate(*)",
                "#{any(kotlin.Char)}.isHighSurrogate()",
                "0"
            )
    }
}
