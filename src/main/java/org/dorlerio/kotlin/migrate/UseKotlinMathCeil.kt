/*
 * Rewrites `Math.ceil` calls into `kotlin.math.ceil`, keeping the one argument.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class `UseKotlinMathCeil$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Use `kotlin.math.ceil` instead of `java.lang.Math.ceil`"
    override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.ceil` over the JVM-only `Math.ceil`."

    /**
     * One `*` in the pattern and one `Double` placeholder in the template, so the index list holds
     * only `"0"`.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math ceil(*)", "kotlin.math.ceil(#{any(kotlin.Double)})", "0")
}
