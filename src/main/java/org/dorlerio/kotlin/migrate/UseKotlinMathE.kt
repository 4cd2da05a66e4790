/*
 * Defines a recipe, nested as KtRecipe inside an empty holder class, that replaces reads of the
 * Java constant Math.E with kotlin.math.E.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseKotlinMathE {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `kotlin.math.E` instead of `java.lang.Math.E`"

        override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.E` over the JVM-only `Math.E`."

        /**
         * This is a field access rather than a call, so the Class#field matcher is used and the
         * template has no placeholders.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.propertyAccessRewrite("java.lang.Math#E", "kotlin.math.E", "")

    }
}
