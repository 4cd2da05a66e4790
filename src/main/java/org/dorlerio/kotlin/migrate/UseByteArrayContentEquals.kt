/*
 * Replaces Arrays.equals(a, b) on byte arrays with a.contentEquals(b), where both placeholders are
 * typed as kotlin.ByteArray.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

@Suppress("unused")
class UseByteArrayContentEquals {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String =
        "Use `ByteArray.contentEquals()` instead of `Arrays.equals(a, b)`"

    override fun getDescription(): String =
      "`java.util.Arrays.equals(a: byte[], b: byte[])` is JVM-only; `a.contentEquals(b)` is the multiplatform Kotlin extension."

    /**
     * The pattern text is the same one the object-array and BooleanArray equals recipes use. The
     * ByteArray placeholder types set this recipe apart, and the comparison checks length and then
     * each byte in order.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
      GeneratedRecipeSupport.methodInvocationRewrite("java.util.Arrays equals(*,*)",
                "#{any(kotlin.ByteArray)}.contentEquals(#{any(kotlin.ByteArray)})", "0,1")
  }
}
