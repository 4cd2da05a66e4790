/*
 * Defines a recipe that rewrites static `Arrays.equals(a, b)` calls into the extension call
 * `a.contentEquals(b)`.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseShortArrayContentEquals {
    /**
     * `java.util.Arrays.equals(a, b)` migrates to `a.contentEquals(b)` — the multiplatform
     * extension comparing element-by-element.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Use `ShortArray.contentEquals()` instead of `Arrays.equals(a, b)`"

        override fun getDescription() =
            "`java.util.Arrays.equals(a: short[], b: short[])` is JVM-only; `a.contentEquals(b)` is " +
                "the multiplatform Kotlin extension."

        /**
         * Index 0 becomes the receiver and index 1 the argument, which keeps the operand order:
         * `Arrays.equals(x, y)` becomes `x.contentEquals(y)`. Two distinct arrays that both hold
         * `[1, 2]` still compare true.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                matcher = "java.util.Arrays equals(*,*)",
                replacement = "#{any(kotlin.ShortArray)}.contentEquals(#{any(kotlin.ShortArray)})",
                expressionsToMatch = "0,1"
            )
    }
}
