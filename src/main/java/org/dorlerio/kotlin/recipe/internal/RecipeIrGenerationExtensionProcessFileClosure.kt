package org.dorlerio.kotlin.recipe.internal

import org.jetbrains.kotlin.ir.expressions.IrCall
import org.jetbrains.kotlin.ir.expressions.IrConstructorCall
import org.jetbrains.kotlin.ir.expressions.IrExpression
import org.jetbrains.kotlin.ir.visitors.IrElementTransformerVoid

/**
 * Rewrites an IR tree by swapping each call found in the replacement map for its mapped
 * constructor call.
 */
class RecipeIrGenerationExtensionProcessFileClosure(
    private val replacements: Map<IrCall, IrConstructorCall>,
) : IrElementTransformerVoid() {
    override fun visitCall(expression: IrCall): IrExpression {
        val call = replacements[expression]
        if (call != null) {
            // The replacement is returned without visiting its children or the old call's
            // arguments.
            return call
        }
        // Unmatched calls still have their arguments transformed, so nested matches are replaced.
        return super.visitCall(expression)
    }
}
