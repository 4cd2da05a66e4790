/*
 * Defines one recipe whose visitor comes entirely from
 * GeneratedRecipeSupport.methodInvocationRewrite, which is given a call pattern, a Kotlin
 * replacement template and an argument-index list.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.kotlin.recipe.GeneratedRecipeSupport

/**
 * `Integer.rotateRight(i, n)` rotates the bits of `i` right by `n`
 * positions. Kotlin's [Int.rotateRight] is the multiplatform extension.
 */
class `UseIntRotateRight$KtRecipe` : Recipe() {

    override fun getDisplayName(): String =
            "Use `Int.rotateRight(n)` instead of `Integer.rotateRight(i, n)`"

    override fun getDescription(): String =
            "`Integer.rotateRight(i, n)` is JVM-only; the multiplatform `i.rotateRight(n)` extension reads as a receiver call."

    /**
     * "(*,*)" matches any two-argument `rotateRight`, and "0,1" fills the template's two
     * placeholders in order, so `Integer.rotateRight(bits, 3)` becomes `bits.rotateRight(3)`.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            GeneratedRecipeSupport.methodInvocationRewrite(
                "java.lang.Integer rotateRight(*,*)",
                "#{any(kotlin.Int)}.rotateRight(#{any(kotlin.Int)})",
                "0,1"
            )
}
