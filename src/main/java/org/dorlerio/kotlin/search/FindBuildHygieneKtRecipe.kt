package org.dorlerio.kotlin.search

import org.dorlerio.Recipe

/**
 * Composite recipe for source- and build-hygiene smells that reviewers and
 * LLM agents want to see surfaced. Each sub-recipe finds-and-marks; the
 * composite makes them runnable in one pass.
 */
class `FindBuildHygiene$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find build- and source-hygiene smells"

    override fun getDescription(): String =
        "Wildcard imports and similar source-organization smells that obscure where names come from."

    /**
     * A composite with one member; adding hygiene checks means appending here, and they all run in
     * the same pass.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findWildcardImports,
    )
}
