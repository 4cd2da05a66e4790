package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites `Character.toString(c)` to the Kotlin extension `c.toString()`. Both
 * produce the same one-character String; the receiver form is multiplatform.
 */
class UseCharToString {
    /**
     * The recipe keeps no state. The rewrite keeps the method name `toString` and only moves the
     * argument into receiver position.
     */
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.toString()` instead of `Character.toString(c)`"

        override fun getDescription(): String =
            "`java.lang.Character.toString(c)` is JVM-only; `c.toString()` is the multiplatform receiver call and produces the same one-character `String`."

        /**
         * `toString(char)` matches only the one-argument static `char` form. `"0"` places that argument as
         * the `kotlin.Char` receiver, so `Character.toString(c)` becomes `c.toString()`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Character toString(char)",
                "#{any(kotlin.Char)}.toString()",
                "0"
            )
    }
}
