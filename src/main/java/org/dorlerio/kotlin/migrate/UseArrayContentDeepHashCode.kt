/*
 * Replaces Arrays.deepHashCode(arr) with arr.contentDeepHashCode(), so the single static argument
 * becomes the receiver of the Kotlin extension.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

@Suppress("unused")
class UseArrayContentDeepHashCode {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String = "Use `Array.contentDeepHashCode()` instead of `Arrays.deepHashCode(arr)`"

    override fun getDescription(): String =
      "`java.util.Arrays.deepHashCode(arr)` recursively hashes nested arrays; `arr.contentDeepHashCode()` is the multiplatform Kotlin extension."

    /**
     * The one wildcard matches the array argument, and the last string has a single entry for the
     * single template placeholder. Nested arrays are hashed by content, so equal nested contents
     * give equal hashes.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
      GeneratedRecipeSupport.methodInvocationRewrite("java.util.Arrays deepHashCode(*)",
                "#{any(kotlin.Array)}.contentDeepHashCode()", "0")
  }
}
