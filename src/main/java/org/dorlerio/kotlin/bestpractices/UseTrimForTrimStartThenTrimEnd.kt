package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `s.trimStart().trimEnd()` strips both ends in two passes and allocates an
 * intermediate string. `s.trim()` does the same in one call.
 */
class UseTrimForTrimStartThenTrimEnd {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `trim()` instead of `trimStart().trimEnd()`"

        override fun getDescription(): String =
            "`trimStart()` allocates a string without the leading whitespace, " +
                "then `trimEnd()` allocates another without the trailing one. " +
                "`trim()` strips both ends at once."

        /**
         * Outer `trimEnd` comes before the tab and inner `trimStart` after it, i.e.
         * `s.trimStart().trimEnd()`; the reverse order is handled by
         * `UseTrimForTrimEndThenTrimStart`, which swaps the names.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite("kotlin.text.StringsKt trimEnd(*)\tkotlin.text.StringsKt trimStart(*)", "#{any(kotlin.String)}.trim()", "i:-1")
    }
}
