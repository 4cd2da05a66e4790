/*
 * Rewrites `String.count()` calls into the `length` property. Matching and replacement are handed
 * to `GeneratedRecipeSupport.methodInvocationRewrite` with a method pattern, a template and a
 * third argument.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `str.count()` → `str.length`. `String.count()` walks the chars; `length`
 * reads a precomputed field. Same result.
 */
class UseLengthForCountNoPredicate {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `length` instead of `String.count()`"

        override fun getDescription(): String =
            "`String.count()` walks every character and increments a counter. " +
                "`length` reads the precomputed size off the `String` header."

        /**
         * The pattern targets `count` in `kotlin.text.StringsKt`. The template produces `.length`
         * on its `#{any(kotlin.String)}` placeholder.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite("kotlin.text.StringsKt count(*)", "#{any(kotlin.String)}.length", "-1")
    }
}
