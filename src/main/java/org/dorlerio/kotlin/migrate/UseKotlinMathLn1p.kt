/*
 * Defines a rewrite recipe, nested as KtRecipe inside an empty holder class, that turns Java's
 * Math.log1p calls into kotlin.math.ln1p calls.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseKotlinMathLn1p {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `kotlin.math.ln1p` instead of `java.lang.Math.log1p`"

        override fun getDescription(): String = "`Math.log1p(x)` computes `ln(1 + x)`. The multiplatform `kotlin.math` package spells it `ln1p`, mirroring the `log`→`ln` rename."

        /**
         * The name changes from log1p to ln1p, so the matcher and the template are not
         * interchangeable, and one argument maps to one placeholder.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math log1p(*)", "kotlin.math.ln1p(#{any(kotlin.Double)})", "0")

    }
}
