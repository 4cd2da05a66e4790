/*
 * Rewrites two-argument `Math.atan2` calls into `kotlin.math.atan2` with the arguments in their
 * original order.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class `UseKotlinMathAtan2$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Use `kotlin.math.atan2` instead of `java.lang.Math.atan2`"
    override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.atan2` over the JVM-only `Math.atan2`."

    /**
     * The pattern takes two arguments and the template has two placeholders, matching the two
     * indices in `"0,1"`. Order is kept, so `y` stays first and `x` second.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math atan2(*,*)", "kotlin.math.atan2(#{any(kotlin.Double)}, #{any(kotlin.Double)})", "0,1")
}
