/*
 * Composite recipe with no state that returns five state-handling checks, one for each topic in
 * its description.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

/**
 * Composite of validators over state construction, ownership, and read
 * patterns.
 */
class `FindComposeStateReadIssues$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find Compose state read/write issues"
    override fun getDescription() =
        "Patterns where a `MutableState`/`State` is read or constructed in a way that loses the " +
            "snapshot value: explicit `.value` reads, bare `mutableStateOf` without `remember`, " +
            "class-field state ownership, missing `derivedStateOf`, transient collection allocations."
    /**
     * The order matches the description, from explicit .value reads through to transient listOf
     * allocations in the body.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        FindStateValueRead,
        findMutableStateInComposableWithoutRemember,
        findMutableStateInClassField,
        findDerivedStateOfCandidate,
        FindListOfInComposableBody,
    )
}
