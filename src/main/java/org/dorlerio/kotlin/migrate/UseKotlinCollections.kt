/*
 * Composite recipe for `java.util.Collections` helpers with no visitor of its own; `getRecipeList`
 * returns seven sub-recipes.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.Recipe

class `UseKotlinCollections$KtRecipe` : Recipe() {
    override fun getDescription(): String = "Replaces JVM-only `java.util.Collections` static helpers with the multiplatform " +
            "Kotlin equivalents: `list.sort()`, `list.reverse()`, `list.shuffle()`, `listOf(x)`/`setOf(x)`, " +
            "and `Collection.max()`/`min()`."
    override fun getDisplayName(): String = "Use Kotlin collection extensions instead of `java.util.Collections`"

    /**
     * Keep these entries in step with the helpers named in `getDescription`, since that text is
     * what users read.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        useListSort,
        useListReverse,
        useListShuffle,
        useListOf,
        useSetOf,
        useCollectionMax,
        useCollectionMin,
    )
}
