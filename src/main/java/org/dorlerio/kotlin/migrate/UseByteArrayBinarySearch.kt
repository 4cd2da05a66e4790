/*
 * Replaces Arrays.binarySearch(arr, key) on a byte array with arr.binarySearch(key), making the
 * array the receiver. Both forms expect the array to be sorted already.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

@Suppress("unused")
class UseByteArrayBinarySearch {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String =
        "Use `ByteArray.binarySearch()` instead of `Arrays.binarySearch(arr, key)`"

    override fun getDescription(): String =
      "`java.util.Arrays.binarySearch(arr: byte[], key: Byte)` is JVM-only; `arr.binarySearch(key)` is the multiplatform Kotlin extension."

    /**
     * A missing key yields minus the insertion point minus one. For example, searching 4 in [1, 3,
     * 5] has insertion point 2, so the result is -3; a result of 0 or more is a found index.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
      GeneratedRecipeSupport.methodInvocationRewrite("java.util.Arrays binarySearch(*,*)",
                "#{any(kotlin.ByteArray)}.binarySearch(#{any(kotlin.Byte)})", "0,1")
  }
}
