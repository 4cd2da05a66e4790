/*
 * Replaces Arrays.toString(arr) on a boolean array with arr.contentToString(), keeping the
 * bracketed text form.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

@Suppress("unused")
class UseBooleanArrayContentToString {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String =
        "Use `BooleanArray.contentToString()` instead of `Arrays.toString(arr)`"

    override fun getDescription(): String =
      "`java.util.Arrays.toString(arr: boolean[])` is JVM-only; `arr.contentToString()` is the multiplatform Kotlin extension."

    /**
     * For booleanArrayOf(true, false) both calls give "[true, false]". The pattern is shared with
     * the object-array toString recipe and differs only in the kotlin.BooleanArray placeholder.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
      GeneratedRecipeSupport.methodInvocationRewrite("java.util.Arrays toString(*)",
                "#{any(kotlin.BooleanArray)}.contentToString()", "0")
  }
}
