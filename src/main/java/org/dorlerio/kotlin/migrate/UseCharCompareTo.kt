/*
 * Replaces java.lang.Character.compare(x, y) with x.compareTo(y) through
 * GeneratedRecipeSupport.methodInvocationRewrite, keeping the sign of the result: negative, zero
 * or positive.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Character.compare(x, y)` to the Kotlin `x.compareTo(y)`.
 */
class UseCharCompareTo {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.compareTo()` instead of `Character.compare(x, y)`"

        override fun getDescription(): String =
            "Java's `Character.compare(x, y)` is JVM-only; `x.compareTo(y)` is the multiplatform Kotlin call."

        /**
         * Arguments 0 and 1 become receiver and argument, so Character.compare('a', 'b') becomes
         * 'a'.compareTo('b'), which is negative either way.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Character compare(*,*)",
                "#{any(kotlin.Char)}.compareTo(#{any(kotlin.Char)})",
                "0,1"
            )
    }
}
