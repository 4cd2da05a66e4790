/*
 * Defines a rewrite recipe, nested as KtRecipe inside an empty holder class, that turns calls to
 * Java's Math.exp into calls to kotlin.math.exp.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseKotlinMathExp {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `kotlin.math.exp` instead of `java.lang.Math.exp`"

        override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.exp` over the JVM-only `Math.exp`."

        /**
         * The matcher accepts exp with one argument of any type, and the index string "0" lines up
         * with the template's one Double placeholder.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math exp(*)", "kotlin.math.exp(#{any(kotlin.Double)})", "0")

    }
}
