/*
 * Replaces Arrays.hashCode(arr) for object arrays with arr.contentHashCode(), so the single static
 * argument becomes the receiver of the extension.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

@Suppress("unused")
class UseArrayContentHashCode {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String = "Use `Array.contentHashCode()` instead of `Arrays.hashCode(arr)`"

    override fun getDescription(): String =
      "`java.util.Arrays.hashCode(arr: Object[])` is JVM-only; `arr.contentHashCode()` is the multiplatform Kotlin extension. For nested arrays use the deep variant."

    /**
     * The one-wildcard pattern is shared with the BooleanArray hashCode recipe, and the
     * kotlin.Array placeholder is what differs. Elements are hashed shallowly, so nested arrays
     * contribute their identity hashes.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
      GeneratedRecipeSupport.methodInvocationRewrite("java.util.Arrays hashCode(*)",
                "#{any(kotlin.Array)}.contentHashCode()", "0")
  }
}
