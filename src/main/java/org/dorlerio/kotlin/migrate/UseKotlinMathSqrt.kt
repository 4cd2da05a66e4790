/*
 * Defines a rewrite recipe, nested as KtRecipe inside an empty holder class, that turns calls to
 * Java's Math.sqrt into calls to kotlin.math.sqrt.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseKotlinMathSqrt {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `kotlin.math.sqrt` instead of `java.lang.Math.sqrt`"

        override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.sqrt` over the JVM-only `Math.sqrt`."

        /**
         * The matcher accepts sqrt with one argument of any type, and the index string "0" has one
         * entry for the template's single placeholder.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math sqrt(*)", "kotlin.math.sqrt(#{any(kotlin.Double)})", "0")

    }
}
