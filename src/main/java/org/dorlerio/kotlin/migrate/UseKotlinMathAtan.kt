/*
 * Rewrites `Math.atan` calls into `kotlin.math.atan`, keeping the one argument.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class `UseKotlinMathAtan$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Use `kotlin.math.atan` instead of `java.lang.Math.atan`"
    override fun getDescription(): String = "Prefer the multiplatform-friendly `kotlin.math.atan` over the JVM-only `Math.atan`."

    /**
     * The pattern matches one argument, and the template's lone `Double` placeholder receives it,
     * hence the index list `"0"`.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        GeneratedRecipeSupport.methodInvocationRewrite("java.lang.Math atan(*)", "kotlin.math.atan(#{any(kotlin.Double)})", "0")
}
