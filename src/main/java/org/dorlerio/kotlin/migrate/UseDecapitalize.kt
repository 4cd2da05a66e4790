/*
 * Builds a recipe whose visitor, taken from GeneratedRecipeSupport, swaps calls to the stdlib
 * `decapitalize` for an equivalent `replaceFirstChar` expression built from a template. The other
 * overrides return fixed text.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * Rewrites the deprecated stdlib `String.decapitalize()` to its replacement
 * `String.replaceFirstChar { it.lowercase() }`.
 *
 * `decapitalize()` was deprecated in Kotlin 1.5.
 */
class UseDecapitalize {
    class KtRecipe() : Recipe() {
        override fun getDisplayName(): String =
            "Use `replaceFirstChar { it.lowercase() }` instead of `decapitalize()`"

        override fun getDescription(): String =
            "`String.decapitalize()` was deprecated in Kotlin 1.5 in favor of `replaceFirstChar { it.lowercase() }`."

        /**
         * The list is `"-1"` rather than an argument index, because `decapitalize()` is called on
         * the string itself. That string fills the one `kotlin.String` placeholder, so
         * `"Hello".decapitalize()` becomes `"Hello".replaceFirstChar { it.lowercase() }`, which
         * gives `"hello"`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.text.StringsKt decapitalize(*)",
                "#{any(kotlin.String)}.replaceFirstChar { it.lowercase() }",
                "-1"
            )
    }
}
