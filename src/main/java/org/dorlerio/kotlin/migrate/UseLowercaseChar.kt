/*
 * Defines a recipe that rewrites the deprecated `Char.toLowerCase()` into `lowercaseChar()`, using
 * the shared method-invocation rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLowercaseChar {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `Char.lowercaseChar()` instead of `Char.toLowerCase()`"
        override fun getDescription(): String =
            "`Char.toLowerCase()` was deprecated in Kotlin 1.5 in favor of the locale-explicit `lowercaseChar()`."
        /**
         * As in `UseLowercase`, the matcher targets a `kotlin.text` facade class, here `CharsKt`;
         * the template keeps only the `Char` receiver, and the index string is `-1`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.text.CharsKt toLowerCase(*)",
                "#{any(kotlin.Char)}.lowercaseChar()",
                "-1",
            )
    }
}
