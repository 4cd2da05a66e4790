/*
 * Defines a rewrite recipe, nested as KtRecipe inside an empty holder class, that turns calls to
 * Java's Math.sin into calls to kotlin.math.sin.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseKotlinMathSin {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `kotlin.math.sin` instead of `java.lang.Math.sin`"

        override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.sin` over the JVM-only `Math.sin`."

        /**
         * The matcher accepts sin with one argument of any type, and the index string "0" has one
         * entry for the template's single Double placeholder.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math sin(*)", "kotlin.math.sin(#{any(kotlin.Double)})", "0")

    }
}
