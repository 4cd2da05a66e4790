package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseReadln {
    /**
     * Kotlin 1.6 introduced `readln()` to replace the common `readLine()!!` idiom — the new
     * spelling makes the EOF-throws contract explicit and drops the not-null assertion.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `readln()` instead of `readLine()!!`"

        override fun getDescription() =
            "Kotlin 1.6 introduced `readln()` to replace the common `readLine()!!` idiom — the new " +
                "spelling makes the EOF-throws contract explicit and drops the not-null assertion."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewriteKotlinNotNull(
                "kotlin.io.ConsoleKt readLine()",
                "readln()",
                ""
            )
    }
}
