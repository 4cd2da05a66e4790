/*
 * Registers a rewrite that matches a `toString()` called on a `String` that is itself the result
 * of a `toString()` call on any type, and replaces the pair with a single `toString()` on the
 * inner receiver.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `x.toString().toString()` calls `toString()` on what is already a `String`,
 * which returns it unchanged. `x.toString()` is the same.
 */
class UseToStringForStringToString {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `toString()` instead of `toString().toString()`"

        override fun getDescription(): String =
            "`String.toString()` returns the string itself, so calling it on " +
                "the result of `toString()` does nothing. Keep the first " +
                "`toString()` alone."

        /**
         * The two tab-separated patterns name the outer call first and the inner call second, in
         * the same order as the toSet and trim recipes.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite("kotlin.String toString()\t* toString()", "#{any(kotlin.Any)}.toString()", "i:-1")
    }
}
