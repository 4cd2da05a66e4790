package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Integer.toHexString(i)` returns the hexadecimal representation of `i`.
 * Kotlin's [UInt.toString] with a radix argument expresses the same
 * intent multiplatform: `i.toUInt().toString(16)`.
 *
 * ```java
 * String hex = Integer.toHexString(flags);
 * ```
 *
 * becomes
 *
 * ```kotlin
 * val hex = flags.toUInt().toString(16)
 * ```
 */
class `UseIntToStringHex$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
            "Use `Int.toUInt().toString(16)` instead of `Integer.toHexString`"

    /**
     * This is user-facing text.
     */
    override fun getDescription(): String =
            "`Integer.toHexString(i)` is JVM-only; the multiplatform `i.toUInt().toString(16)` produces the same hexadecimal text."

    /**
     * The radix 16 is fixed in the template, and only argument 0 is moved to the receiver. For
     * example, `Integer.toHexString(255)` becomes `255.toUInt().toString(16)`, giving "ff" in lowercase.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Integer toHexString(*)",
                "#{any(kotlin.Int)}.toUInt().toString(16)",
                "0"
            )
}
