package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Integer.numberOfTrailingZeros(i)` counts how many of the low bits of
 * `i` are zero. Kotlin's [Int.countTrailingZeroBits] reads as a receiver
 * call and is multiplatform.
 */
class `UseIntCountTrailingZeroBits$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
            "Use `Int.countTrailingZeroBits()` instead of `Integer.numberOfTrailingZeros`"

    /**
     * This is user-facing text.
     */
    override fun getDescription(): String =
            "`Integer.numberOfTrailingZeros(i)` becomes `i.countTrailingZeroBits()` — the multiplatform Kotlin extension reads as a receiver call."

    /**
     * The argument becomes the receiver. For 8 (`0b1000`), both return 3. For 0, both return 32
     * because no bit is set.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Integer numberOfTrailingZeros(*)",
                "#{any(kotlin.Int)}.countTrailingZeroBits()",
                "0"
            )
}
