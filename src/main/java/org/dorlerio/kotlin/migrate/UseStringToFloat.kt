/*
 * Defines a recipe that rewrites `java.lang.Float.parseFloat(s)` calls into the Kotlin extension
 * call `s.toFloat()`.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseStringToFloat {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `String.toFloat()` instead of `java.lang.Float.parseFloat(s)`"

        override fun getDescription() =
            "Java-idiom `Float.parseFloat(s)` migrates to the Kotlin extension `s.toFloat()`."

        /**
         * Index 0 lifts the single string argument into the receiver position, so
         * `Float.parseFloat(raw)` becomes `raw.toFloat()`. For example, `"2.5"` still yields 2.5f.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Float parseFloat(*)",
                "#{any(kotlin.String)}.toFloat()",
                expressionsToMatch = "0"
            )
    }
}
