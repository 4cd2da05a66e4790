/*
 * Defines a rewrite recipe, nested as KtRecipe inside an empty holder class, that turns calls to
 * Java's Math.sinh into calls to kotlin.math.sinh.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseKotlinMathSinh {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `kotlin.math.sinh` instead of `java.lang.Math.sinh`"

        override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.sinh` over the JVM-only `Math.sinh`."

        /**
         * The "(*)" pattern matches one argument of any type, and "0" has one entry for the single
         * Double placeholder in the template.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math sinh(*)", "kotlin.math.sinh(#{any(kotlin.Double)})", "0")

    }
}
