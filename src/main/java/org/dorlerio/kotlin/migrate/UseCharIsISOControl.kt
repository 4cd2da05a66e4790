package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `java.lang.Character.isISOControl(c)` to the Kotlin extension
 * `c.isISOControl()`.
 */
class UseCharIsISOControl {
    /**
     * The recipe has no state. It only supplies the texts and the visitor that performs the
     * rewrite.
     */
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.isISOControl()` instead of `Character.isISOControl(c)`"

        override fun getDescription(): String =
            "Prefer the multiplatform Kotlin extension `c.isISOControl()` over the JVM-only `Character.isISOControl(c)`."

        /**
         * `isISOControl(char)` matches calls with one `char` argument. That argument, index
         * `"0"`, fills the `any(kotlin.Char)` receiver slot.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Character isISOControl(char)",
                "#{any(kotlin.Char)}.isISOControl()",
                "0"
            )
    }
}
