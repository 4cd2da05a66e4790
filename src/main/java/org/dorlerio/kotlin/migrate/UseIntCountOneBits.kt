package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Integer.bitCount(i)` returns the number of 1-bits ("population count")
 * in `i`. Kotlin's [Int.countOneBits] reads as a receiver call and is
 * multiplatform but returns the same count.
 *
 * ```java
 * int n = Integer.bitCount(0b1100_1010);
 * ```
 *
 * becomes
 *
 * ```kotlin
 * val n = 0b11001010.countOneBits()
 * ```
 */
class `UseIntCountOneBits$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
            "Use `Int.countOneBits()` instead of `java.lang.Integer.bitCount`"

    /**
     * "Popcount" here means the number of set bits.
     */
    override fun getDescription(): String =
            "`Integer.bitCount(i)` is the JVM-only popcount; the multiplatform `i.countOneBits()` extension reads as a receiver call."

    /**
     * The single argument becomes the receiver. For `0b11001010`, both `Integer.bitCount` and
     * `countOneBits()` count four one-bits. Zero gives zero, and -1 gives 32.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Integer bitCount(*)",
                "#{any(kotlin.Int)}.countOneBits()",
                "0"
            )
}
