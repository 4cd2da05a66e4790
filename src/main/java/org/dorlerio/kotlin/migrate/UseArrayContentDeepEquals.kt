/*
 * Replaces the static call Arrays.deepEquals(a, b) with a.contentDeepEquals(b), so the first
 * argument becomes the receiver and the second becomes the argument.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

@Suppress("unused")
class UseArrayContentDeepEquals {
  class KtRecipe : Recipe() {
    override fun getDisplayName(): String = "Use `Array.contentDeepEquals()` instead of `Arrays.deepEquals(a, b)`"

    override fun getDescription(): String =
      "`java.util.Arrays.deepEquals(a, b)` recursively compares nested arrays; `a.contentDeepEquals(b)` is the multiplatform Kotlin extension."

    /**
     * The deep form recurses into nested arrays: for arrayOf(arrayOf(1)) compared with another
     * arrayOf(arrayOf(1)) it yields true, while the shallow contentEquals compares the inner
     * arrays by identity and yields false.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
      GeneratedRecipeSupport.methodInvocationRewrite("java.util.Arrays deepEquals(*,*)",
                "#{any(kotlin.Array)}.contentDeepEquals(#{any(kotlin.Array)})", "0,1")
  }
}
