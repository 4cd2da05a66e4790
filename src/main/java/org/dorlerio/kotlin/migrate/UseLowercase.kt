/*
 * Defines a recipe that rewrites the deprecated `toLowerCase()` on strings into `lowercase()`,
 * using the shared method-invocation rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLowercase {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `lowercase()` instead of `toLowerCase()`"
        override fun getDescription(): String =
            "`String.toLowerCase()` was deprecated in Kotlin 1.5 in favor of the locale-explicit `lowercase()`."
        /**
         * The matcher names the `StringsKt` class rather than `String` and has one wildcard; the
         * template keeps only the `String` receiver, and the index string is `-1` instead of `0`.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "kotlin.text.StringsKt toLowerCase(*)",
                "#{any(kotlin.String)}.lowercase()",
                "-1",
            )
    }
}
