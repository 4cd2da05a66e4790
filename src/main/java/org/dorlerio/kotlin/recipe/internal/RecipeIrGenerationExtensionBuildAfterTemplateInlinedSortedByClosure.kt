/*
 * Orders template spots by ascending start offset; equal starts compare as zero, leaving their
 * order to the sort.
 */
package org.dorlerio.kotlin.recipe.internal

import kotlin.comparisons.compareValues

class RecipeIrGenerationExtensionBuildAfterTemplateInlinedSortedByClosure : Comparator<BuildAfterTemplateSpot> {
    override fun compare(a: BuildAfterTemplateSpot, b: BuildAfterTemplateSpot): Int =
        compareValues(a.startOffset, b.startOffset)
}
