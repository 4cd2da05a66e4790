package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Integer.toOctalString(i)` returns the octal representation of `i`.
 * Kotlin's `UInt.toString(radix)` expresses the same intent
 * multiplatform: `i.toUInt().toString(8)`.
 */
class `UseIntToStringOctal$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
            "Use `Int.toString(8)` instead of `Integer.toOctalString`"

    override fun getDescription(): String =
            "`Integer.toOctalString(i)` is JVM-only; the multiplatform `i.toUInt().toString(8)` produces the same unsigned octal text."

    /**
     * The radix 8 is literal, and argument 0 becomes the receiver. For example,
     * `Integer.toOctalString(8)` becomes `8.toUInt().toString(8)`, giving "10".
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Integer toOctalString(*)",
                "#{any(kotlin.Int)}.toUInt().toString(8)",
                "0"
            )
}
