/*
 * Composite recipe for storage-layer searches covering preferences, Room queries, ContentResolver
 * queries, and Realm. It only returns a fixed list of child recipes.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.Recipe

class `FindAndroidStorageSmells$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find Android storage / data-layer smells"
    override fun getDescription(): String = "Storage-tier patterns that block the main thread or sit on deprecated " +
            "APIs: `SharedPreferences.Editor.commit()`, bare `prefs.edit()` calls, " +
            "Room `@Query` methods returning synchronous results, `ContentResolver.query`, " +
            "and Realm usage."

    /**
     * The two SharedPreferences searches are separate entries, so a `commit()` call and a bare
     * `edit()` call are reported independently.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findSharedPreferencesCommit,
        findSharedPreferencesEdit,
        findRoomQueryWithoutLiveDataOrFlow,
        findContentResolverQuery,
        findRealmUsage,
    )
}
