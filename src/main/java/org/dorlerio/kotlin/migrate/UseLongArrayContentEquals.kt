/*
 * Defines a recipe that rewrites `Arrays.equals(a, b)` into `a.contentEquals(b)`, with the shared
 * helper building the visitor.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

class UseLongArrayContentEquals {

    @Suppress("UNUSED")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Use `LongArray.contentEquals()` instead of `Arrays.equals(a, b)`"
        override fun getDescription(): String =
            "`java.util.Arrays.equals(a: long[], b: long[])` is JVM-only; " +
                "`a.contentEquals(b)` is the multiplatform Kotlin extension."
        /**
         * The first argument becomes the receiver and the second becomes the call argument; both
         * holes are typed `LongArray`, so `Arrays.equals(x, y)` becomes `x.contentEquals(y)` with
         * the operands kept in their order.
         */
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.util.Arrays equals(*,*)",
                "#{any(kotlin.LongArray)}.contentEquals(#{any(kotlin.LongArray)})",
                "0,1",
            )
    }
}
