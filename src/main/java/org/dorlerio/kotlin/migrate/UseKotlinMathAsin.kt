/*
 * Rewrites `Math.asin` calls into `kotlin.math.asin`, keeping the one argument.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class `UseKotlinMathAsin$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Use `kotlin.math.asin` instead of `java.lang.Math.asin`"
    override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.asin` over the JVM-only `Math.asin`."

    /**
     * The single matched argument goes into the template's one `Double` placeholder, so the index
     * list is just `"0"`.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math asin(*)", "kotlin.math.asin(#{any(kotlin.Double)})", "0")
}
