/*
 * Bundles a group of search-only Android finders under one display name and description. It
 * overrides no visitor of its own; the work is done by the recipes that getRecipeList returns. The
 * description string is written by hand to summarise what those recipes flag, so it and the list
 * have to be kept in step manually.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.Recipe

/**
 * Find Android APIs that the platform has deprecated or removed. This umbrella
 * recipe aggregates atomic find-only recipes.
 */
class FindDeprecatedAndroidApis : Recipe() {

    override fun getDisplayName(): String = "Find deprecated Android APIs"

    /**
     * This is plain concatenated text and nothing checks it against getRecipeList, so adding or
     * dropping an entry below also means editing this string.
     */
    override fun getDescription(): String =
        "Search-only bundle that flags Android APIs the platform has deprecated or removed: " +
        "`findViewById`, `AsyncTask`, the single-arg `getColor`/`getDrawable`/`getColorStateList` " +
        "resource getters, the zero-arg `Handler()` constructor, `kotlinx.android.synthetic` " +
        "imports, the moved `kotlinx.android.parcel.Parcelize` import, " +
        "`startActivityForResult`/`onActivityResult`/`requestPermissions`, " +
        "`LocalBroadcastManager`, deprecated `Fragment` lifecycle methods, " +
        "`Resources.getDrawable` / `getColor`, `startService`, `PreferenceManager`, " +
        "`Vibrator.vibrate(long)`, `Context.registerReceiver` without flags, and " +
        "`MutableLiveData` allocations."

    /**
     * Entries are fully qualified and mix lowercase values with capitalised names as they are
     * declared elsewhere. Each entry must already be a Recipe value for listOf to type-check as
     * List<Recipe>. The order here is the order in which the bundle lists its recipes.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        org.dorlerio.kotlin.android.findFindViewById,
        org.dorlerio.kotlin.android.findAsyncTask,
        org.dorlerio.kotlin.android.findAsyncTaskExecute,
        org.dorlerio.kotlin.android.findDeprecatedResourceGetters,
        org.dorlerio.kotlin.android.findResourcesGetDrawable,
        org.dorlerio.kotlin.android.findResourcesGetColor,
        org.dorlerio.kotlin.android.findBareHandlerConstructor,
        org.dorlerio.kotlin.android.FindKotlinAndroidSyntheticImports,
        org.dorlerio.kotlin.android.findDeprecatedParcelizeImport,
        org.dorlerio.kotlin.android.findStartActivityForResult,
        org.dorlerio.kotlin.android.findOnActivityResultOverride,
        org.dorlerio.kotlin.android.findRequestPermissions,
        org.dorlerio.kotlin.android.findOnRequestPermissionsResultOverride,
        org.dorlerio.kotlin.android.findLocalBroadcastManager,
        org.dorlerio.kotlin.android.FindFragmentSetRetainInstance,
        org.dorlerio.kotlin.android.findFragmentManagerExecutePendingTransactions,
        org.dorlerio.kotlin.android.FindFragmentOnAttachActivity,
        org.dorlerio.kotlin.android.FindFragmentOnActivityCreated,
        org.dorlerio.kotlin.android.FindAlertDialogBuilderConstructor,
        org.dorlerio.kotlin.android.findStartService,
        org.dorlerio.kotlin.android.findPreferenceManagerGetDefaultSharedPreferences,
        org.dorlerio.kotlin.android.findPreferenceManagerImport,
        org.dorlerio.kotlin.android.findVibratorVibrateLong,
        org.dorlerio.kotlin.android.findContextRegisterReceiver,
        org.dorlerio.kotlin.android.findMutableLiveDataAllocation,
    )
}
