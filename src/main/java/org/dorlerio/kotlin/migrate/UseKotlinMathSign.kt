/*
 * Defines a rewrite recipe, nested as KtRecipe inside an empty holder class, that turns Java's
 * Math.signum calls into kotlin.math.sign calls.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseKotlinMathSign {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Use `kotlin.math.sign` instead of `java.lang.Math.signum`"

        override fun getDescription(): String = "`Math.signum(x)` is renamed to `kotlin.math.sign(x)` in the multiplatform `kotlin.math` package."

        /**
         * The matcher looks for signum, but the template emits sign, so renaming either side alone
         * would break the pairing; "0" covers the one placeholder.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math signum(*)", "kotlin.math.sign(#{any(kotlin.Double)})", "0")

    }
}
