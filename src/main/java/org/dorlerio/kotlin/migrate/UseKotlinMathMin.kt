/*
 * Defines a rewrite recipe, nested as KtRecipe inside an empty holder class, that turns
 * two-argument calls to Java's Math.min into kotlin.math.min.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseKotlinMathMin {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `kotlin.math.min` instead of `java.lang.Math.min`"

        override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.min` over the JVM-only `Math.min`."

        /**
         * "(*,*)" matches exactly two arguments of any type, and "0,1" has one entry for each of
         * the two Double placeholders in the template.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math min(*,*)", "kotlin.math.min(#{any(kotlin.Double)}, #{any(kotlin.Double)})", "0,1")

    }
}
