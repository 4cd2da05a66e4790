/*
 * Composite recipe that strips @OptIn annotations for three graduated stdlib markers by delegating
 * to one sub-recipe per marker. It overrides no visitor, so all matching happens in those entries.
 */
package org.dorlerio.kotlin.migrate

import org.dorlerio.Recipe

@Suppress("unused")
class RemoveRedundantOptIns {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Remove redundant `@OptIn` annotations"
        override fun getDescription(): String = "Removes `@OptIn` annotations for stdlib experimental markers that have since graduated to stable (`ExperimentalStdlibApi`, `ExperimentalTime`, `ExperimentalUnsignedTypes`). The annotations no longer suppress anything and just add noise."
        /**
         * A further graduated marker needs its own entry here; the description string lists the
         * markers by hand and must be updated with it.
         */
        override fun getRecipeList(): List<Recipe> = listOf(
                removeOptInExperimentalStdlibApi,
                removeOptInExperimentalTime,
                removeOptInExperimentalUnsignedTypes,
        )
    }
}
