/*
 * Aggregates twenty-four search-only recipes. Twenty-one flag a given allocation or lookup inside
 * loops, and three flag graphics allocations inside onDraw, onMeasure and onLayout. The class
 * holds no visitor, so each listed recipe does its own matching and marking. The collection-lambda
 * finders are not part of this list and come from a separate bundle.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.Recipe

/**
 * Bundles the hot-path allocation search recipes (loops, `onDraw`, `onMeasure`, `onLayout`).
 * Use the individual recipes when targeting one specific allocation type.
 */
class `FindAllocationsInHotPaths$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find expensive allocations on hot paths"
    override fun getDescription(): String =
        "Search-only recipes that flag heavyweight allocations sitting on a path the runtime " +
            "exercises repeatedly — inside a loop, inside `View.onDraw`/`onMeasure`/`onLayout`. " +
            "Each match shows up as a `SearchResult` for review; nothing is rewritten automatically."

    /**
     * Loop finders come first and the three view-callback finders come last. A new finder runs as
     * part of this bundle only once it is added to this list.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findRegexAllocationsInLoops,
        findPatternCompileInLoops,
        findSimpleDateFormatInLoops,
        findDateTimeFormatterInLoops,
        findBigDecimalFromStringInLoops,
        findBigIntegerFromStringInLoops,
        findBigIntegerValueOfInLoops,
        findCalendarGetInstanceInLoops,
        findLocaleConstructionInLoops,
        findFileNewBufferedReaderInLoops,
        findURLConstructorInLoops,
        findURIConstructorInLoops,
        findBase64GetDecoderInLoops,
        findCharsetForNameInLoops,
        findOptionalGetInLoops,
        findLoggerFactoryGetLoggerInLoops,
        findClassForNameInLoops,
        findStringFormatInLoops,
        findMessageDigestGetInstanceInLoops,
        findObjectMapperInLoops,
        findGsonInLoops,
        findAllocationsInOnDraw,
        findAllocationsInOnMeasure,
        findAllocationsInOnLayout,
    )
}
