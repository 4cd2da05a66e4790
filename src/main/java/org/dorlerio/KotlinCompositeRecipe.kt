package org.dorlerio

/**
 * A recipe with no visitor of its own that runs the given recipes, in order.
 */
class KotlinCompositeRecipe(
    private val displayName: String,
    private val description: String,
    private val recipes: List<Recipe>,
) : Recipe() {
    override fun getDisplayName(): String = displayName

    override fun getDescription(): String = description

    /**
     * These run after this recipe's own visitor, the no-op, each on what the one before gave.
     */
    override fun getRecipeList(): List<Recipe> = recipes
}
