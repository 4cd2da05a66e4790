/*
 * One offset span in a template, with its source text and rendered placeholder.
 */
package org.dorlerio.kotlin.recipe.internal

data class BuildAfterTemplateSpot(
    val startOffset: Int,
    val endOffset: Int,
    val source: String,
    val render: String,
)
