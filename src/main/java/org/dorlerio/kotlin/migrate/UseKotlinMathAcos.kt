/*
 * Rewrites `Math.acos` calls into `kotlin.math.acos`, keeping the one argument.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class `UseKotlinMathAcos$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Use `kotlin.math.acos` instead of `java.lang.Math.acos`"
    override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.acos` over the JVM-only `Math.acos`."

    /**
     * One `*` in the pattern feeds the single `Double` placeholder in the template, which is
     * listed as index `"0"`.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math acos(*)", "kotlin.math.acos(#{any(kotlin.Double)})", "0")
}
