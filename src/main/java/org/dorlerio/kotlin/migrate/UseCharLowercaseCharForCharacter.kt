/*
 * Builds a recipe whose visitor, taken from GeneratedRecipeSupport, replaces static
 * `Character.toLowerCase` calls with an extension call that has a different method name. The other
 * overrides return fixed text.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `Character.toLowerCase(c)` to the Kotlin extension `c.lowercaseChar()`,
 * which is multiplatform.
 */
class UseCharLowercaseCharForCharacter {
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.lowercaseChar()` instead of `Character.toLowerCase(c)`"

        override fun getDescription(): String =
            "Prefer the multiplatform Kotlin extension `c.lowercaseChar()` over the JVM-only `Character.toLowerCase(c)`."

        /**
         * `(char)` leaves the `int` code-point overload unmatched. The template renames the call
         * as well as moving argument `"0"` to the receiver, so `Character.toLowerCase(ch)` becomes
         * `ch.lowercaseChar()`, which still yields a `Char`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Character toLowerCase(char)",
                "#{any(kotlin.Char)}.lowercaseChar()",
                "0"
            )
    }
}
