package org.dorlerio.kotlin.recipe.internal

import java.util.concurrent.atomic.AtomicReference

import org.jetbrains.kotlin.ir.IrElement
import org.jetbrains.kotlin.ir.expressions.IrCall
import org.jetbrains.kotlin.ir.expressions.IrFunctionExpression
import org.jetbrains.kotlin.ir.util.kotlinFqName
import org.jetbrains.kotlin.ir.visitors.IrVisitorVoid
import org.jetbrains.kotlin.ir.visitors.acceptChildrenVoid

/**
 * Detects whether a recipe body contains anything Kotlin-specific:
 *  - Lambdas with any value parameter of Kotlin-specific type.
 *  - Calls into the `kotlin` package or any `kotlin.*` package.
 * Sets [found] on the first hit and stops descending.
 */
class RecipeIrGenerationExtensionClassifyKotlinPromotionVisitorClosure(
    private val found: AtomicReference<Boolean?>,
    private val extension: RecipeIrGenerationExtension,
) : IrVisitorVoid() {
    override fun visitElement(element: IrElement) {
        // Once a hit is found, every later visit returns at once, so the remaining walk is cut
        // short.
        if (found.get() == true) return
        element.acceptChildrenVoid(this)
    }

    override fun visitFunctionExpression(expression: IrFunctionExpression) {
        if (found.get() == true) return
        for (p in expression.function.valueParameters) {
            if (extension.typeIsKotlinSpecific(p.type)) {
                found.set(true)
                return
            }
        }
        // Parameters are fine, so the lambda body is still scanned for calls.
        expression.acceptChildrenVoid(this)
    }

    override fun visitCall(expression: IrCall) {
        if (found.get() == true) return
        val owner = expression.symbol.owner
        val fqn = owner.kotlinFqName.asString()
        // Matches the kotlin package itself and its subpackages, but not names like kotlinx.
        if (fqn == "kotlin" || fqn.startsWith("kotlin.")) {
            found.set(true)
            return
        }
        expression.acceptChildrenVoid(this)
    }
}
