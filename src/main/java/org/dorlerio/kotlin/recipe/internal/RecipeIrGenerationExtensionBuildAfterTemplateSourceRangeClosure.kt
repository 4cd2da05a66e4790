/*
 * Walks an IR subtree and widens a shared start and end offset pair to cover every element with a
 * real, non-empty span.
 */
package org.dorlerio.kotlin.recipe.internal

import java.util.concurrent.atomic.AtomicReference

import org.jetbrains.kotlin.ir.IrElement
import org.jetbrains.kotlin.ir.visitors.IrVisitorVoid
import org.jetbrains.kotlin.ir.visitors.acceptChildrenVoid

class RecipeIrGenerationExtensionBuildAfterTemplateSourceRangeClosure(
    private val minStart: AtomicReference<Int?>,
    private val maxEnd: AtomicReference<Int?>,
) : IrVisitorVoid() {
    override fun visitElement(element: IrElement) {
        val so = element.startOffset
        val eo = element.endOffset
        // Negative or zero-length offsets are skipped; both references must be seeded non-null, or
        // the !! throws.
        if (so >= 0 && eo > so) {
            if (so < minStart.get()!!) minStart.set(so)
            if (eo > maxEnd.get()!!) maxEnd.set(eo)
        }
        element.acceptChildrenVoid(this)
    }
}
