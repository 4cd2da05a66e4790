package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Integer.toString(int)` is the JVM-only spelling. Kotlin's [Int.toString]
 * reads as a receiver call and is multiplatform — the recipe rewrites
 * `Integer.toString(i)` to `i.toString()`.
 *
 * ```java
 * String s = Integer.toString(i);
 * ```
 *
 * becomes
 *
 * ```kotlin
 * val s = i.toString()
 * ```
 */
class `UseIntToString$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
            "Use `Int.toString()` instead of `Integer.toString(i)`"

    /**
     * This is user-facing text.
     */
    override fun getDescription(): String =
            "`Integer.toString(i)` is the JVM-only spelling; `i.toString()` reads as a receiver call and is multiplatform."

    /**
     * `toString(*)` fixes the arity at one, so `Integer.toString(i, radix)` is left to the radix
     * recipe. Index "0" is the receiver, and the output is decimal, e.g. 42 gives "42".
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Integer toString(*)",
                "#{any(kotlin.Int)}.toString()",
                "0"
            )
}
