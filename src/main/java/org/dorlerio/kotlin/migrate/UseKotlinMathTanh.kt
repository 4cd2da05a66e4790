/*
 * Defines a rewrite recipe, nested as KtRecipe inside an empty holder class, that turns calls to
 * Java's Math.tanh into calls to kotlin.math.tanh.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseKotlinMathTanh {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `kotlin.math.tanh` instead of `java.lang.Math.tanh`"

        override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.tanh` over the JVM-only `Math.tanh`."

        /**
         * The matcher accepts tanh with one argument of any type, and the index string "0" has one
         * entry for the template's single placeholder.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math tanh(*)", "kotlin.math.tanh(#{any(kotlin.Double)})", "0")

    }
}
