package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Integer.toString(int, radix)` is the JVM-only spelling for the
 * same operation Kotlin expresses as a multiplatform receiver call:
 * [Int.toString] with a radix parameter.
 *
 * ```java
 * String s = Integer.toString(255, 16);
 * ```
 *
 * becomes
 *
 * ```kotlin
 * val s = 255.toString(16)
 * ```
 */
class `UseIntToStringWithRadix$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
            "Use `Int.toString(radix)` instead of `Integer.toString(i, radix)`"

    override fun getDescription(): String =
            "`Integer.toString(i, radix)` is the JVM-only spelling; `i.toString(radix)` is the multiplatform Kotlin receiver call."

    /**
     * The two-argument pattern is distinct from the one-argument `toString(*)` recipe, so each
     * call matches exactly one of them. Index 0 is the value and index 1 the radix, so
     * `Integer.toString(255, 16)` becomes `255.toString(16)`.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Integer toString(*,*)",
                "#{any(kotlin.Int)}.toString(#{any(kotlin.Int)})",
                "0,1"
            )
}
