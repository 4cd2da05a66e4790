/*
 * Rewrites appendln(value) to appendLine(value) for an Any-typed argument, using the same shared
 * rewrite helper as the other appendln recipes.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

@Suppress("unused")
class UseAppendLineAny {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String = "Use `appendLine(value)` instead of `appendln(value)` (Any?)"

    override fun getDescription(): String =
      "`StringBuilder.appendln(value: Any?)` was deprecated in Kotlin 1.4 in favor of `appendLine(value: Any?)`."

    /**
     * The two-wildcard pattern is identical in the Char, CharSequence and String variants. Only
     * the type written into the argument placeholder tells them apart, and the last string keeps
     * one entry per placeholder.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
      GeneratedRecipeSupport.methodInvocationRewrite("kotlin.text.StringsKt appendln(*,*)",
                "#{any(java.lang.StringBuilder)}.appendLine(#{any(kotlin.Any)})", "-1,0")
  }
}
