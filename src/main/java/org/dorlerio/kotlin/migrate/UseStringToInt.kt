/*
 * Defines a recipe that rewrites `java.lang.Integer.parseInt(s)` calls into the Kotlin extension
 * call `s.toInt()`.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseStringToInt {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `String.toInt()` instead of `Integer.parseInt(s)`"

        override fun getDescription() =
            "Java-idiom `Integer.parseInt(s)` migrates to the Kotlin extension `s.toInt()`. The " +
                "behavior is identical — both throw `NumberFormatException` on invalid input."

        /**
         * Index 0 lifts the single string argument into the receiver position, so
         * `Integer.parseInt(raw)` becomes `raw.toInt()`. For example, `"42"` still yields 42.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Integer parseInt(*)",
                "#{any(kotlin.String)}.toInt()",
                expressionsToMatch = "0"
            )
    }
}
