package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Integer.numberOfLeadingZeros(i)` counts how many of the high bits of
 * `i` are zero. Kotlin's [Int.countLeadingZeroBits] reads as a receiver
 * call and is multiplatform; it returns the same count.
 *
 * ```java
 * int n = Integer.numberOfLeadingZeros(0b0001_0000);
 * ```
 *
 * becomes
 *
 * ```kotlin
 * val n = 0b00010000.countLeadingZeroBits()
 * ```
 */
class `UseIntCountLeadingZeroBits$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
            "Use `Int.countLeadingZeroBits()` instead of `Integer.numberOfLeadingZeros`"

    /**
     * This text is shown to users exactly as written.
     */
    override fun getDescription(): String =
            "`Integer.numberOfLeadingZeros(i)` becomes `i.countLeadingZeroBits()` — the multiplatform Kotlin extension reads as a receiver call."

    /**
     * Index "0" moves the single argument to the receiver. For example,
     * `Integer.numberOfLeadingZeros(16)` becomes `16.countLeadingZeroBits()`, and both yield 27
     * because 16 sets bit 4 of 32. A zero argument yields 32 from both.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Integer numberOfLeadingZeros(*)",
                "#{any(kotlin.Int)}.countLeadingZeroBits()",
                "0"
            )
}
