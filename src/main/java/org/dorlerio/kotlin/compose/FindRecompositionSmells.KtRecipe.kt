package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

/**
 * Compose `Composable` recomposition smells: patterns whose default behavior
 * surprises authors.
 *
 * Detects:
 * - `LazyColumn` / `LazyRow` / `LazyVerticalGrid` whose inner `items(...)` calls have
 *   no `key` (composition state churns on reorder).
 * - Lazy-list content lambdas that read snapshot state from the enclosing scope
 *   (every state change invalidates the entire list).
 */
class `FindRecompositionSmells$KtRecipe` : Recipe() {
    override fun getDisplayName(): String =
        "Find Compose recomposition smells"

    override fun getDescription(): String =
        "Recomposition-related patterns whose default behavior surprises authors: " +
            "`LazyColumn`/`LazyRow`/`LazyVerticalGrid` whose inner `items(...)` calls have no " +
            "`key` (composition state churns on reorder), and lazy-list content lambdas that " +
            "read snapshot state from the enclosing scope (every state change invalidates " +
            "the entire list)."

    /**
     * Each child recipe runs independently; the order here is only the order they are listed, and
     * this composite adds no visitor of its own.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        FindLazyColumnDirectCall,
        findLazyRowDirectCall,
        findLazyVerticalGridDirectCall,
        findLambdaCapturingMutableStateInItems
    )
}
