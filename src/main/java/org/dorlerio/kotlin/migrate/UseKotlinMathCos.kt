/*
 * Defines a rewrite recipe, nested as KtRecipe inside an otherwise empty holder class, that turns
 * calls to Java's Math.cos into calls to kotlin.math.cos.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseKotlinMathCos {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `kotlin.math.cos` instead of `java.lang.Math.cos`"

        override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.cos` over the JVM-only `Math.cos`."

        /**
         * The matcher accepts cos with exactly one argument of any type, and the index string "0"
         * has one entry for the template's single Double placeholder.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math cos(*)", "kotlin.math.cos(#{any(kotlin.Double)})", "0")

    }
}
