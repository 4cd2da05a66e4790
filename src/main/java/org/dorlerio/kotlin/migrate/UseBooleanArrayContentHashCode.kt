/*
 * Replaces Arrays.hashCode(arr) on a boolean array with arr.contentHashCode(), so the static
 * argument becomes the receiver of the Kotlin extension.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

@Suppress("unused")
class UseBooleanArrayContentHashCode {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String =
        "Use `BooleanArray.contentHashCode()` instead of `Arrays.hashCode(arr)`"

    override fun getDescription(): String =
      "`java.util.Arrays.hashCode(arr: boolean[])` is JVM-only; `arr.contentHashCode()` is the multiplatform Kotlin extension."

    /**
     * The pattern is the same one the object-array hashCode recipe uses. Here the
     * kotlin.BooleanArray placeholder type distinguishes it, and the single entry in the last
     * string matches the single placeholder.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
      GeneratedRecipeSupport.methodInvocationRewrite("java.util.Arrays hashCode(*)",
                "#{any(kotlin.BooleanArray)}.contentHashCode()", "0")
  }
}
