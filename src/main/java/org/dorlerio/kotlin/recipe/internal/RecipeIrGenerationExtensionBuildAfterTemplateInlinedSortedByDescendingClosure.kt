/*
 * Orders template spots by descending start offset, arguments swapped from the ascending
 * comparator; equal starts compare as zero.
 */
package org.dorlerio.kotlin.recipe.internal

import kotlin.comparisons.compareValues

class RecipeIrGenerationExtensionBuildAfterTemplateInlinedSortedByDescendingClosure : Comparator<BuildAfterTemplateSpot> {
    override fun compare(a: BuildAfterTemplateSpot, b: BuildAfterTemplateSpot): Int =
        compareValues(b.startOffset, a.startOffset)
}
