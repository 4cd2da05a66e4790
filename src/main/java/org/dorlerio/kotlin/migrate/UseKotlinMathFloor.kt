/*
 * Defines a rewrite recipe, nested as KtRecipe inside an empty holder class, that turns calls to
 * Java's Math.floor into calls to kotlin.math.floor.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseKotlinMathFloor {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `kotlin.math.floor` instead of `java.lang.Math.floor`"

        override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.floor` over the JVM-only `Math.floor`."

        /**
         * The "(*)" pattern matches one argument of any type, and the index string "0" has one
         * entry for the template's single placeholder.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math floor(*)", "kotlin.math.floor(#{any(kotlin.Double)})", "0")

    }
}
