package org.dorlerio.kotlin.testing

import org.dorlerio.Recipe

/**
 * Search-only bundle: finds every Mockito API the migration has to
 * decide how to map (or whether it maps cleanly at all).
 */
class `FindMockitoSmells$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find mockito-kotlin / Mockito patterns"
    override fun getDescription(): String = "Search-only bundle covering the Mockito surface most worth reviewing when migrating to mockk: `mock`/`spy` allocations, `whenever.thenReturn` chains, `verify(...)` calls, argument matchers, `ArgumentCaptor.forClass`, and `@Mock`/`@InjectMocks` field annotations."

    /**
     * Members run in this listed order; each is search-only, so the order only affects how markers
     * appear, not what is found.
     */
    override fun getRecipeList(): List<Recipe> =
        listOf(
            FindMockitoMockCall,
            FindMockitoSpyCall,
            FindMockitoWhenThenReturn,
            FindMockitoVerifyCall,
            FindMockitoArgumentMatchersAny,
            findMockitoArgumentCaptor,
            FindMockitoMockField,
            FindMockitoInjectMocks,
        )
}
