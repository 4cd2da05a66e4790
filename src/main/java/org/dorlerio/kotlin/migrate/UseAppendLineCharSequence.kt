/*
 * Rewrites appendln with a CharSequence argument to appendLine, keeping both the receiver and the
 * argument while changing only the method name.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

@Suppress("unused")
class UseAppendLineCharSequence {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String = "Use `appendLine(cs)` instead of `appendln(cs)` (CharSequence)"

    override fun getDescription(): String =
      "`Appendable.appendln(value: CharSequence?)` was deprecated in Kotlin 1.4 in favor of `appendLine(value: CharSequence?)`."

    /**
     * The pattern accepts any two-argument appendln from StringsKt. The kotlin.CharSequence type
     * in the second placeholder is the only thing separating this recipe from its Any, Char and
     * String counterparts.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
      GeneratedRecipeSupport.methodInvocationRewrite("kotlin.text.StringsKt appendln(*,*)",
                "#{any(java.lang.StringBuilder)}.appendLine(#{any(kotlin.CharSequence)})", "-1,0")
  }
}
