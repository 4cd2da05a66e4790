/*
 * Replaces Arrays.equals(a, b) for object arrays with a.contentEquals(b), so the first static
 * argument becomes the receiver of the Kotlin extension.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

@Suppress("unused")
class UseArrayContentEquals {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String = "Use `Array.contentEquals()` instead of `Arrays.equals(a, b)`"

    override fun getDescription(): String =
      "`java.util.Arrays.equals(a: Object[], b: Object[])` is JVM-only; `a.contentEquals(b)` is the multiplatform Kotlin extension. For nested arrays use the deep variant."

    /**
     * The pattern "Arrays equals(*,*)" is the same one the BooleanArray and ByteArray recipes use.
     * Only the kotlin.Array placeholder types distinguish them, and the comparison stays shallow,
     * element by element with equals.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
      GeneratedRecipeSupport.methodInvocationRewrite("java.util.Arrays equals(*,*)",
                "#{any(kotlin.Array)}.contentEquals(#{any(kotlin.Array)})", "0,1")
  }
}
