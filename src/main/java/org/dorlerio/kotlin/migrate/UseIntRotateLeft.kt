package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Integer.rotateLeft(i, n)` rotates the bits of `i` left by `n`
 * positions. Kotlin's [Int.rotateLeft] is a multiplatform
 * extension that reads as a receiver call.
 *
 * ```java
 * int r = Integer.rotateLeft(bits, 3);
 * ```
 *
 * becomes
 *
 * ```kotlin
 * val r = bits.rotateLeft(3)
 * ```
 */
class `UseIntRotateLeft$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
            "Use `Int.rotateLeft(n)` instead of `Integer.rotateLeft(i, n)`"

    override fun getDescription(): String =
            "`Integer.rotateLeft(i, n)` is JVM-only; the multiplatform `i.rotateLeft(n)` extension reads as a receiver call."

    /**
     * "0,1" makes the value the receiver and the shift count the argument.
     * `Integer.rotateLeft(bits, 3)` becomes `bits.rotateLeft(3)`, and `1.rotateLeft(33)` equals 2
     * because only the low five bits of the count are used.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Integer rotateLeft(*,*)",
                "#{any(kotlin.Int)}.rotateLeft(#{any(kotlin.Int)})",
                "0,1"
            )
}
