/*
 * Pairs a literal's source text with its constant signature; consumed marks it matched.
 */
package org.dorlerio.kotlin.recipe.internal

data class BuildAfterTemplateLiteralSlot(
    val src: String,
    val sig: RecipeIrGenerationExtension.ArgSig.LiteralConst,
    var consumed: Boolean = false,
)
