/*
 * Defines a rewrite recipe, nested as KtRecipe inside an empty holder class, that turns calls to
 * Java's Math.tan into calls to kotlin.math.tan.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseKotlinMathTan {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `kotlin.math.tan` instead of `java.lang.Math.tan`"

        override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.tan` over the JVM-only `Math.tan`."

        /**
         * The "(*)" pattern matches one argument of any type, and "0" has one entry for the single
         * Double placeholder in the template.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math tan(*)", "kotlin.math.tan(#{any(kotlin.Double)})", "0")

    }
}
