package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Integer.toBinaryString(i)` returns the binary representation of `i`
 * as a string. Kotlin's [UInt.toString] with a radix argument expresses
 * the same intent in a multiplatform-friendly form: `i.toUInt().toString(2)`.
 *
 * ```java
 * String bin = Integer.toBinaryString(mask);
 * ```
 *
 * becomes
 *
 * ```kotlin
 * val bin = mask.toUInt().toString(2)
 * ```
 */
class `UseIntToStringBinary$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
            "Use `Int.toString(2)` instead of `Integer.toBinaryString`"

    /**
     * This is user-facing text.
     */
    override fun getDescription(): String =
            "`Integer.toBinaryString(i)` is JVM-only; the multiplatform `i.toUInt().toString(2)` produces the same binary text."

    /**
     * The radix 2 is literal in the template, so no second argument index is needed. Index "0"
     * supplies the receiver. For example, `Integer.toBinaryString(5)` becomes `5.toUInt().toString(2)`,
     * giving "101".
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Integer toBinaryString(*)",
                "#{any(kotlin.Int)}.toUInt().toString(2)",
                "0"
            )
}
