/*
 * Defines a rewrite recipe, nested as KtRecipe inside an empty holder class, that turns calls to
 * Java's Math.cosh into calls to kotlin.math.cosh.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseKotlinMathCosh {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `kotlin.math.cosh` instead of `java.lang.Math.cosh`"

        override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.cosh` over the JVM-only `Math.cosh`."

        /**
         * The "(*)" pattern matches one argument of any type, and the template carries exactly one
         * Double placeholder, matching the single entry in "0".
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math cosh(*)", "kotlin.math.cosh(#{any(kotlin.Double)})", "0")

    }
}
