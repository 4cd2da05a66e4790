/*
 * Composite recipe for permission and file-mode security patterns. It holds no matching logic
 * itself and only returns its child searches.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.Recipe

class `FindAndroidPermissionsSmells$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find Android permissions / security smells"
    override fun getDescription(): String = "Permission-handling patterns the platform has deprecated: direct " +
            "`requestPermissions(...)` calls and `onRequestPermissionsResult` overrides (use " +
            "`ActivityResultContracts.RequestPermission`), and `MODE_WORLD_READABLE` / " +
            "`WORLD_WRITEABLE` (use `FileProvider`)."

    /**
     * The last entry is not named in the description, so that text may need updating alongside
     * this list.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findRequestPermissions,
        findOnRequestPermissionsResultOverride,
        findModeWorldReadable,
        FindIntentActionGetContent,
    )
}
