package org.dorlerio.kotlin.android

import org.dorlerio.Recipe

class `FindAndroidLifecycleSmells$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find Android lifecycle / LiveData smells"
    override fun getDescription(): String = "Lifecycle and observable-state patterns that leak across configuration " +
            "changes or expose internal mutability: `LiveData.observe(this, ...)` inside fragments, " +
            "`MutableLiveData.postValue` from main-thread contexts, public `MutableLiveData` " +
            "properties, and raw `MutableLiveData` allocations."

    /**
     * Each child runs on its own, so a single property or call can be marked by more than one of
     * them.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findLifecycleObserveLiveData,
        findLiveDataPostValueFromMain,
        findPublicMutableLiveDataProperty,
        findMutableLiveDataAllocation,
    )
}
