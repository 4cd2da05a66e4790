/*
 * Collects six search-only recipes that flag regex, Pattern.compile, String.format, logger
 * lookups, ObjectMapper and Gson creation inside per-element collection lambdas. It rewrites
 * nothing itself. The loop counterparts of these same six kinds are listed in the hot-path bundle
 * instead.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.Recipe

class `FindAllocationsInCollectionLambdas$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find expensive allocations inside collection lambdas"
    override fun getDescription(): String =
        "Search-only recipes that flag heavyweight allocations sitting inside the trailing " +
            "lambda of a `map` / `filter` / `forEach` / `flatMap` call. Each such lambda runs " +
            "once per element — the same allocation-cost profile as a loop body."

    override fun getRecipeList(): List<Recipe> = listOf(
        findRegexAllocationsInCollectionLambdas,
        findPatternCompileInCollectionLambdas,
        findStringFormatInCollectionLambdas,
        findLoggerFactoryGetLoggerInCollectionLambdas,
        findObjectMapperInCollectionLambdas,
        findGsonInCollectionLambdas,
    )
}
