package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Math.floorDiv(a, b)` returns the floor of `a / b`. Kotlin's
 * [Int.floorDiv] is a multiplatform extension on `Int` that reads as a
 * receiver call. Result is the same for any `(a, b)` pair (the
 * implementations agree on all int operands, including negatives).
 *
 * ```java
 * int q = Math.floorDiv(a, b);
 * ```
 *
 * becomes
 *
 * ```kotlin
 * val q = a.floorDiv(b)
 * ```
 */
class `UseIntFloorDiv$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
            "Use `Int.floorDiv` instead of `java.lang.Math.floorDiv`"

    /**
     * The text names only the `Int` form. The matcher pattern itself does not restrict operand
     * types.
     */
    override fun getDescription(): String =
            "`Math.floorDiv(a, b)` becomes `a.floorDiv(b)` — the multiplatform Kotlin extension on `Int`."

    /**
     * Argument order is preserved: dividend as receiver, divisor as argument. For example,
     * `Math.floorDiv(-7, 2)` and `(-7).floorDiv(2)` both give -4, where plain `/` gives -3.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Math floorDiv(*,*)",
                "#{any(kotlin.Int)}.floorDiv(#{any(kotlin.Int)})",
                "0,1"
            )
}
