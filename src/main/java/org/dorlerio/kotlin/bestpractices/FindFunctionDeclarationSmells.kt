package org.dorlerio.kotlin.bestpractices

import org.dorlerio.Recipe

/**
 * Bundles the function-declaration smells: explicit `: Unit` return types, `Nothing` returns,
 * single-expression bodies, Boolean-literal returns, `Pair`/`Triple` returns,
 * `suspend fun ...: Job`, and lingering `return Unit`.
 */
class `FindFunctionDeclarationSmells$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find function-declaration smells"
    override fun getDescription(): String = "Search-only bundle: explicit `: Unit` / `: Nothing` return type, block " +
        "bodies that are a single `return expr`, literal-Boolean-returning functions, " +
        "`Pair`/`Triple` returns that could be data classes, default-before-required " +
        "parameters, `suspend fun` declarations returning `Job`/`Deferred`, and explicit " +
        "`return Unit` statements."

    /**
     * Each entry is a separate recipe run in the listed order; the description also names
     * default-before-required parameters, but no recipe for that appears in this list.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findExplicitUnitReturnType,
        findReturnTypeNothing,
        findSingleExpressionBodyCandidate,
        findBooleanLiteralReturnType,
        FindFunctionReturningPair,
        FindFunctionReturningTriple,
        FindSuspendFunctionReturningJob,
        findRedundantReturnUnit,
    )
}
