/*
 * Walks a template body's IR and collects what must be rewritten when building its text. Reads of
 * group variables go into groupRefs. Reads of mapped parameters, and constants matching a literal
 * slot, become spots carrying the source text and a placeholder rendered from the expression's
 * type. Spots are appended in visit order, so callers sort them by offset.
 */
package org.dorlerio.kotlin.recipe.internal

import org.jetbrains.kotlin.ir.IrElement
import org.jetbrains.kotlin.ir.expressions.IrConst
import org.jetbrains.kotlin.ir.expressions.IrGetValue
import org.jetbrains.kotlin.ir.symbols.IrValueSymbol
import org.jetbrains.kotlin.ir.visitors.IrVisitorVoid
import org.jetbrains.kotlin.ir.visitors.acceptChildrenVoid

class RecipeIrGenerationExtensionBuildAfterTemplateSpotsClosure(
    private val groupAfterSyms: Set<IrValueSymbol>,
    private val groupRefs: MutableList<BuildAfterTemplateGroupRef>,
    private val paramSymToSource: HashMap<IrValueSymbol, String>,
    private val spots: MutableList<BuildAfterTemplateSpot>,
    private val extension: RecipeIrGenerationExtension,
    private val javaTemplate: Boolean,
    private val literalSlots: List<BuildAfterTemplateLiteralSlot>,
) : IrVisitorVoid() {
    override fun visitElement(element: IrElement) {
        element.acceptChildrenVoid(this)
    }

    override fun visitGetValue(expression: IrGetValue) {
        // Group variable reads are recorded only as references and never become placeholder spots.
        if (expression.symbol in groupAfterSyms) {
            groupRefs.add(BuildAfterTemplateGroupRef(expression.startOffset, expression.endOffset, expression.symbol))
            return
        }

        // Reads of values absent from the map are left untouched.
        val src = paramSymToSource[expression.symbol] ?: return

        spots.add(
            BuildAfterTemplateSpot(
                expression.startOffset,
                expression.endOffset,
                src,
                extension.renderPlaceholder(
                    extension.renderPlaceholderType(expression.symbol.owner.type, javaTemplate)
                )
            )
        )
    }

    override fun visitConst(expression: IrConst) {
        // The first unconsumed slot with the same kind and value wins, so two equal literals with
        // one slot yield a spot only for the first visited.
        val slot = literalSlots.firstOrNull { !it.consumed && it.sig.kind == expression.kind && it.sig.value == expression.value }
            ?: return
        slot.consumed = true

        spots.add(
            BuildAfterTemplateSpot(
                expression.startOffset,
                expression.endOffset,
                slot.src,
                extension.renderPlaceholder(
                    extension.renderPlaceholderType(expression.type, javaTemplate)
                )
            )
        )
    }
}
