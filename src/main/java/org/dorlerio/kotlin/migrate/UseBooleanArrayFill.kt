/*
 * Replaces Arrays.fill(arr, value) on a boolean array with arr.fill(value), which sets every
 * element from index 0 to the end.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

@Suppress("unused")
class UseBooleanArrayFill {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String = "Use `BooleanArray.fill()` instead of `Arrays.fill(arr, value)`"

    override fun getDescription(): String =
      "`java.util.Arrays.fill(arr: boolean[], value)` is JVM-only; `arr.fill(value)` is the multiplatform Kotlin extension."

    /**
     * The two-wildcard pattern targets the two-argument whole-array form. The template types the
     * second placeholder as kotlin.Boolean, and the last string keeps one entry per placeholder.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
      GeneratedRecipeSupport.methodInvocationRewrite("java.util.Arrays fill(*,*)",
                "#{any(kotlin.BooleanArray)}.fill(#{any(kotlin.Boolean)})", "0,1")
  }
}
