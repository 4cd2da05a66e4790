/*
 * Rewrites `Math.cbrt` calls into `kotlin.math.cbrt`, keeping the one argument.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class `UseKotlinMathCbrt$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Use `kotlin.math.cbrt` instead of `java.lang.Math.cbrt`"
    override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.cbrt` over the JVM-only `Math.cbrt`."

    /**
     * The lone matched argument fills the template's single `Double` placeholder, recorded as
     * index `"0"`.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math cbrt(*)", "kotlin.math.cbrt(#{any(kotlin.Double)})", "0")
}
