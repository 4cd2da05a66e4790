/*
 * Replaces Arrays.copyOf(arr, newLength) on a boolean array with arr.copyOf(newLength), so the
 * array becomes the receiver and the length becomes the argument.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

@Suppress("unused")
class UseBooleanArrayCopyOf {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String = "Use `BooleanArray.copyOf()` instead of `Arrays.copyOf(arr, newLength)`"

    override fun getDescription(): String =
      "`java.util.Arrays.copyOf(arr: boolean[], newLength)` is JVM-only; `arr.copyOf(newLength)` is the multiplatform Kotlin extension."

    /**
     * Both forms truncate or pad with false. For example, copying booleanArrayOf(true) to length 3
     * gives [true, false, false], and copying it to length 0 gives an empty array.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
      GeneratedRecipeSupport.methodInvocationRewrite("java.util.Arrays copyOf(*,*)",
                "#{any(kotlin.BooleanArray)}.copyOf(#{any(kotlin.Int)})", "0,1")
  }
}
