/*
 * Defines a recipe that rewrites matched `readLine()` calls into `readlnOrNull()`, which also
 * returns a nullable string, so the code around the call still type-checks.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseReadlnOrNull {
    /**
     * `readLine()` was deprecated in Kotlin 1.6 in favor of the more explicit `readlnOrNull()`.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `readlnOrNull()` instead of `readLine()`"

        override fun getDescription() =
            "`readLine()` was deprecated in Kotlin 1.6 in favor of `readlnOrNull()` (and the asserting " +
                "`readln()`), which spells the EOF-handling intent explicitly."

        /**
         * The empty index list pairs with a template that has no placeholders, because
         * `readLine()` has no receiver or arguments to carry over.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite("kotlin.io.ConsoleKt readLine()", "readlnOrNull()", expressionsToMatch = "")
    }
}
