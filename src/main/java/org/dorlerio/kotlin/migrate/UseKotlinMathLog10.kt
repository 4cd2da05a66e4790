/*
 * Defines a rewrite recipe, nested as KtRecipe inside an empty holder class, that turns calls to
 * Java's Math.log10 into calls to kotlin.math.log10.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseKotlinMathLog10 {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `kotlin.math.log10` instead of `java.lang.Math.log10`"

        override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.log10` over the JVM-only `Math.log10`."

        /**
         * The matcher accepts log10 with one argument of any type, and the index string "0" has
         * one entry for the template's only placeholder.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math log10(*)", "kotlin.math.log10(#{any(kotlin.Double)})", "0")

    }
}
