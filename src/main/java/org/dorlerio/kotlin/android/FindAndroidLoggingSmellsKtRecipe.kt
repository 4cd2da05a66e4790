/*
 * Groups two logging searches into one composite: `android.util.Log` calls and `System.out` use on
 * Android.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.Recipe

class `FindAndroidLoggingSmells$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find Android logging smells"
    override fun getDescription(): String = "Logging shapes that don't compose with structured logging: " +
            "`android.util.Log.v/d/i/w/e` calls (flat global logger; prefer Timber or " +
            "`androidx.tracing`) and `System.out.println` on Android (untagged logcat output)."

    /**
     * The order matches the description, with the Log search first and the System.out search
     * second.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        FindAndroidLogUsage,
        findSystemOutInAndroid,
    )
}
