/*
 * Rewrites appendln with a String argument to appendLine. It is the String-typed member of the
 * appendln recipe set, all built on the same rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

@Suppress("unused")
class UseAppendLineWithValue {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String = "Use `appendLine(value)` instead of `appendln(value)`"

    override fun getDescription(): String =
      "`Appendable.appendln(value)` was deprecated in Kotlin 1.4 in favor of `appendLine(value)`."

    /**
     * The receiver and the value both carry over. The template's kotlin.String placeholder is what
     * differs from the otherwise identical Any, Char and CharSequence visitors, and the last
     * string lists one entry per placeholder.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
      GeneratedRecipeSupport.methodInvocationRewrite("kotlin.text.StringsKt appendln(*,*)",
                "#{any(java.lang.StringBuilder)}.appendLine(#{any(kotlin.String)})", "-1,0")
  }
}
