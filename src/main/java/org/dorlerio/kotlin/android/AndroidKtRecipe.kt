/*
 * Bundles the Android search recipes into one composite recipe that reports findings and makes no
 * edits. It overrides no visitor here; every finding comes from the child recipes returned by
 * getRecipeList. The description names the areas those children cover, so it should change
 * whenever a child is added or removed.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.Recipe

class `Android$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find Android smells"
    override fun getDescription(): String = "Search-only Android recipe family covering the deprecated-API surface " +
            "(Activity / Fragment / Handler / kotlinx.android.synthetic / parcel / Vibrator / registerReceiver), " +
            "storage-layer footguns (`SharedPreferences.commit`, Room `@Query` shape, `ContentResolver.query`), " +
            "lifecycle smells (`LiveData.observe(this, ...)`, public `MutableLiveData`), " +
            "permissions/security (`requestPermissions`, `MODE_WORLD_*`), " +
            "Android-specific performance (`findViewById` in `onDraw`, raw `BitmapFactory`, `Handler.postDelayed`, `runOnUiThread`), " +
            "WebView smells (`loadUrl`, `setJavaScriptEnabled`), " +
            "logging smells (`Log.*`, `System.out`), and " +
            "modernization candidates (manual `Parcelable`/`Serializable`, RxJava, raw Dagger, manual " +
            "`ViewModelProvider`, `ObjectAnimator`, `Runtime.exec`)."

    /**
     * Eight children are listed: one deprecated-API recipe and seven family groupings. Each
     * grouping is itself a composite with its own list, so dropping an entry silences that whole
     * family.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findDeprecatedAndroidApis,
        FindAndroidStorageSmells,
        FindAndroidLifecycleSmells,
        FindAndroidPermissionsSmells,
        FindAndroidPerformanceSmells,
        FindAndroidWebViewSmells,
        FindAndroidLoggingSmells,
        FindAndroidModernizationCandidates,
    )
}
