package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `s.trimEnd().trimStart()` strips both ends in two passes and allocates an
 * intermediate string. `s.trim()` does the same in one call.
 */
class UseTrimForTrimEndThenTrimStart {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `trim()` instead of `trimEnd().trimStart()`"

        override fun getDescription(): String =
            "`trimEnd()` allocates a string without the trailing whitespace, " +
                "then `trimStart()` allocates another without the leading one. " +
                "`trim()` strips both ends at once."

        /**
         * Outer `trimStart` comes before the tab and inner `trimEnd` after it, i.e.
         * `s.trimEnd().trimStart()`; the reverse order is handled by
         * `UseTrimForTrimStartThenTrimEnd`, which swaps the names.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite("kotlin.text.StringsKt trimStart(*)\tkotlin.text.StringsKt trimEnd(*)", "#{any(kotlin.String)}.trim()", "i:-1")
    }
}
