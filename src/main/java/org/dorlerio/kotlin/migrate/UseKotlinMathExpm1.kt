/*
 * Defines a rewrite recipe, nested as KtRecipe inside an empty holder class, that turns calls to
 * Java's Math.expm1 into calls to kotlin.math.expm1.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseKotlinMathExpm1 {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `kotlin.math.expm1` instead of `java.lang.Math.expm1`"

        override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.expm1` over the JVM-only `Math.expm1`."

        /**
         * The matcher takes exactly one argument, and "0" has one entry for the single Double
         * placeholder in the replacement template.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math expm1(*)", "kotlin.math.expm1(#{any(kotlin.Double)})", "0")

    }
}
