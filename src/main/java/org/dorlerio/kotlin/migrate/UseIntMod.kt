package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Math.floorMod(a, b)` returns the floor-modulus of `a` and `b`. Kotlin's
 * [Int.mod] is a multiplatform extension on `Int` that has the same
 * floored-division semantics: the result has the same sign as `b` (or zero),
 * matching `Math.floorMod`.
 *
 * ```java
 * int r = Math.floorMod(a, b);
 * ```
 *
 * becomes
 *
 * ```kotlin
 * val r = a.mod(b)
 * ```
 */
class `UseIntMod$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
            "Use `Int.mod()` instead of `java.lang.Math.floorMod`"

    /**
     * The sign rule is spelled out because `%` and `mod` differ on negatives.
     */
    override fun getDescription(): String =
            "`Math.floorMod(a, b)` becomes `a.mod(b)`. Kotlin's `Int.mod` uses floored-division " +
                    "semantics — the result is non-negative when the divisor is positive — matching " +
                    "`Math.floorMod`. Reads as a receiver call and is multiplatform."

    /**
     * The dividend becomes the receiver and the divisor the argument. For example,
     * `Math.floorMod(-7, 3)` and `(-7).mod(3)` both give 2, while `-7 % 3` gives -1. The result
     * follows the divisor's sign.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Math floorMod(*,*)",
                "#{any(kotlin.Int)}.mod(#{any(kotlin.Int)})",
                "0,1"
            )
}
