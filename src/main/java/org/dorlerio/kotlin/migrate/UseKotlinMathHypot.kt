/*
 * Defines a rewrite recipe, nested as KtRecipe inside an empty holder class, that turns
 * two-argument calls to Java's Math.hypot into kotlin.math.hypot.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseKotlinMathHypot {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `kotlin.math.hypot` instead of `java.lang.Math.hypot`"

        override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.hypot` over the JVM-only `Math.hypot`."

        /**
         * "(*,*)" matches exactly two arguments, and the template has two Double placeholders, one
         * for each of the two entries in "0,1".
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math hypot(*,*)", "kotlin.math.hypot(#{any(kotlin.Double)}, #{any(kotlin.Double)})", "0,1")

    }
}
