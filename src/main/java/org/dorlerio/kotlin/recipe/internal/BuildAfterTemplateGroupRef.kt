/*
 * Records the offset span and symbol of one read of a group variable.
 */
package org.dorlerio.kotlin.recipe.internal

import org.jetbrains.kotlin.ir.symbols.IrValueSymbol

data class BuildAfterTemplateGroupRef(
    val startOffset: Int,
    val endOffset: Int,
    val symbol: IrValueSymbol,
)
