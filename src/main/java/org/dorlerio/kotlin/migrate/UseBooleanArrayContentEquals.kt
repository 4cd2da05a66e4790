/*
 * Replaces Arrays.equals(a, b) on boolean arrays with a.contentEquals(b), where both arguments are
 * typed as kotlin.BooleanArray in the replacement template.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

@Suppress("unused")
class UseBooleanArrayContentEquals {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String =
        "Use `BooleanArray.contentEquals()` instead of `Arrays.equals(a, b)`"

    override fun getDescription(): String =
      "`java.util.Arrays.equals(a: boolean[], b: boolean[])` is JVM-only; `a.contentEquals(b)` is the multiplatform Kotlin extension."

    /**
     * The pattern text matches the object-array and ByteArray equals recipes exactly. The
     * BooleanArray placeholders are the only difference, and the last string lists one entry for
     * each of the two placeholders.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
      GeneratedRecipeSupport.methodInvocationRewrite("java.util.Arrays equals(*,*)",
                "#{any(kotlin.BooleanArray)}.contentEquals(#{any(kotlin.BooleanArray)})", "0,1")
  }
}
