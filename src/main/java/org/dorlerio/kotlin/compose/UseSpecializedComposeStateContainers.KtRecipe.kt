package org.dorlerio.kotlin.compose

import org.dorlerio.Recipe

/**
 * Patterns like `remember { mutableStateOf(emptyList()) }` box the collection in a `MutableState`
 * — direct `add`/`put` calls bypass the snapshot system. `mutableStateListOf<T>()` /
 * `mutableStateMapOf<K, V>()` are snapshot-aware containers whose mutations register as snapshot
 * writes and notify readers.
 */
class `UseSpecializedComposeStateContainers$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `remember { mutableStateOf(emptyList/Map()) }` candidates for snapshot-aware containers"

    override fun getDescription(): String = "Patterns like `remember { mutableStateOf(emptyList()) }` box the " +
        "collection in a `MutableState` — direct `add`/`put` calls bypass the snapshot " +
        "system. `mutableStateListOf<T>()` / `mutableStateMapOf<K, V>()` are snapshot-aware " +
        "containers whose mutations register as snapshot writes and notify readers."

    /**
     * Runs the list and map searches independently, so one `remember` call can match at most one
     * of them.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        UseMutableStateListOf,
        UseMutableStateMapOf
    )
}
