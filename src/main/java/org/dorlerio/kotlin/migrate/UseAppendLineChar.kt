/*
 * Rewrites appendln with a Char argument to appendLine with the same argument, using a pattern
 * that matches the StringsKt extension and a typed replacement template.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

@Suppress("unused")
class UseAppendLineChar {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String = "Use `appendLine(char)` instead of `appendln(char)`"

    override fun getDescription(): String =
      "`Appendable.appendln(value: Char)` was deprecated in Kotlin 1.4 in favor of `appendLine(value: Char)`."

    /**
     * The first wildcard is the extension receiver and becomes the template's StringBuilder
     * placeholder. The second wildcard fills the kotlin.Char placeholder, which is the only
     * difference from the Any variant.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
      GeneratedRecipeSupport.methodInvocationRewrite("kotlin.text.StringsKt appendln(*,*)",
                "#{any(java.lang.StringBuilder)}.appendLine(#{any(kotlin.Char)})", "-1,0")
  }
}
