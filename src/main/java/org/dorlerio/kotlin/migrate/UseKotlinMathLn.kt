/*
 * Defines a rewrite recipe, nested as KtRecipe inside an empty holder class, that turns Java's
 * one-argument Math.log into kotlin.math.ln.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseKotlinMathLn {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `kotlin.math.ln` instead of `java.lang.Math.log`"

        override fun getDescription(): String = "`Math.log` is natural log; the multiplatform `kotlin.math` package spells it `ln` to disambiguate from `log(b, x)` (log base b)."

        /**
         * The matched name (log) and the emitted name (ln) differ, so the matcher, the template
         * and the display name must be changed together.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math log(*)", "kotlin.math.ln(#{any(kotlin.Double)})", "0")

    }
}
