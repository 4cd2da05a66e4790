/*
 * Replaces Arrays.toString(arr) for object arrays with arr.contentToString(), moving the single
 * static argument into the receiver position.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

@Suppress("unused")
class UseArrayContentToString {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String = "Use `Array.contentToString()` instead of `Arrays.toString(arr)`"

    override fun getDescription(): String =
      "`java.util.Arrays.toString(arr: Object[])` is JVM-only; `arr.contentToString()` is the multiplatform Kotlin extension. For nested arrays use the deep variant."

    /**
     * For arrayOf("a", "b") both calls give "[a, b]". The pattern is shared with the BooleanArray
     * toString recipe and is told apart only by the kotlin.Array placeholder type.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
      GeneratedRecipeSupport.methodInvocationRewrite("java.util.Arrays toString(*)",
                "#{any(kotlin.Array)}.contentToString()", "0")
  }
}
