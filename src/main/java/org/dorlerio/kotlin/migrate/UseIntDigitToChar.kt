package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Character.forDigit(digit, radix)` is the JVM-only conversion from an
 * `Int` digit to its character representation. Kotlin's
 * `Int.digitToChar(radix)` extension is multiplatform, accepts the same
 * `(digit, radix)` pair, and throws `IllegalArgumentException` for invalid
 * input where `Character.forDigit` returns the null character.
 *
 * ```java
 * char c = Character.forDigit(digit, 16);
 * ```
 *
 * becomes
 *
 * ```kotlin
 * val c = digit.digitToChar(16)
 * ```
 */
class `UseIntDigitToChar$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
            "Use `Int.digitToChar(radix)` instead of `Character.forDigit(digit, radix)`"

    /**
     * The description states the behavior change so users can judge each call site.
     */
    override fun getDescription(): String =
            "`Character.forDigit(digit, radix)` returns the null `'\\u0000'` for invalid input; " +
                    "the Kotlin extension `digit.digitToChar(radix)` throws `IllegalArgumentException` instead."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Character forDigit(*,*)",
                "#{any(kotlin.Int)}.digitToChar(#{any(kotlin.Int)})",
                "0,1"
            )
}
