/*
 * Rewrites the zero-argument appendln call on a StringBuilder to appendLine() by passing a method
 * pattern and a replacement template to the shared rewrite helper.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

@Suppress("unused")
class UseAppendLine {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String = "Use `appendLine()` instead of `appendln()`"

    override fun getDescription(): String =
      "`Appendable.appendln()` was deprecated in Kotlin 1.4 in favor of `appendLine()` (consistent naming with `Reader.readLine()`)."

    /**
     * StringsKt holds the extension on the JVM, so its one wildcard is the extension receiver. The
     * last string has one entry per #{...} placeholder in the template.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
      GeneratedRecipeSupport.methodInvocationRewrite("kotlin.text.StringsKt appendln(*)",
                "#{any(java.lang.StringBuilder)}.appendLine()", "-1")
  }
}
