/*
 * Replaces Arrays.deepToString(arr) with arr.contentDeepToString(), which moves the single
 * argument into the receiver position while keeping the same text form.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

@Suppress("unused")
class UseArrayContentDeepToString {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String = "Use `Array.contentDeepToString()` instead of `Arrays.deepToString(arr)`"

    override fun getDescription(): String =
      "`java.util.Arrays.deepToString(arr)` recursively unrolls nested arrays; `arr.contentDeepToString()` is the multiplatform Kotlin extension producing the same representation."

    /**
     * For arrayOf(arrayOf(1, 2)) both forms give "[[1, 2]]". The non-deep contentToString would
     * print the inner array's default identity string instead, which is why this recipe keeps the
     * deep variant.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
      GeneratedRecipeSupport.methodInvocationRewrite("java.util.Arrays deepToString(*)",
                "#{any(kotlin.Array)}.contentDeepToString()", "0")
  }
}
