/*
 * Searches an IR subtree for Kotlin-specific usage: a lambda whose parameter type the extension
 * deems Kotlin-specific, or a call into the kotlin package or below. A hit stores true in the
 * shared reference, and every visit method reads it first so the remaining traversal stops. Only
 * true is ever written, so a caller reading any other value saw no hit.
 */
package org.dorlerio.kotlin.recipe.internal

import java.util.concurrent.atomic.AtomicReference

import org.jetbrains.kotlin.ir.IrElement
import org.jetbrains.kotlin.ir.expressions.IrCall
import org.jetbrains.kotlin.ir.expressions.IrFunctionExpression
import org.jetbrains.kotlin.ir.util.getKotlinFqName
import org.jetbrains.kotlin.ir.visitors.IrVisitorVoid
import org.jetbrains.kotlin.ir.visitors.acceptChildrenVoid

internal class RecipeIrGenerationExtensionClassifyKotlinPromotionVisitorClosure(
    private val found: AtomicReference<Boolean?>,
    private val extension: RecipeIrGenerationExtension
) : IrVisitorVoid() {
    override fun visitElement(element: IrElement) {
        // Once any branch has stored true, the rest of the tree is skipped.
        if (found.get() == true) return
        element.acceptChildrenVoid(this)
    }

    override fun visitFunctionExpression(expression: IrFunctionExpression) {
        if (found.get() == true) return
        // A lambda whose parameter types are Kotlin-specific marks the whole recipe for promotion.
        for (p in expression.function.getValueParameters()) {
            if (extension.typeIsKotlinSpecific(p.type)) {
                found.set(true)
                return
            }
        }
        // The lambda body is searched only after none of its parameters matched.
        expression.acceptChildrenVoid(this)
    }

    override fun visitCall(expression: IrCall) {
        if (found.get() == true) return
        val fqn = expression.symbol.owner.getKotlinFqName().asString()
        // Promote the entire recipe subtree on the first kotlin.* call we encounter and stop traversing.
        if (fqn == "kotlin" || fqn.startsWith("kotlin.")) {
            found.set(true)
        } else {
            expression.acceptChildrenVoid(this)
        }
    }
}
