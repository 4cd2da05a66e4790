/*
 * Bundles nine Android-related checks into one composite recipe that hands its work to the recipes
 * returned by getRecipeList. They cover file modes, WebView settings and JavaScript interfaces,
 * SharedPreferences and implicit intents.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.Recipe

class FindAndroidSecuritySmells : Recipe() {
    override fun getDisplayName(): String = "Find Android-specific security smells"

    override fun getDescription(): String =
        "Deprecated world-readable/writeable file modes, `WebView` JavaScript enablement and " +
                "`addJavascriptInterface` exposure, plaintext `SharedPreferences` for sensitive data, and " +
                "implicit `Intent` broadcasts that any app on the device can intercept."

    /**
     * Each call builds fresh instances, and nested KtRecipe classes and backticked names
     * containing $ are both plain constructor calls.
     */
    override fun getRecipeList(): List<Recipe> =
        listOf(
            FindModeWorldReadable.KtRecipe(),
            `FindWebViewJavaScriptEnabled$KtRecipe`(),
            `FindWebViewAddJsInterface$KtRecipe`(),
            FindSharedPreferencesForSensitiveData.KtRecipe(),
            FindIntentExplicitActionLiteral(),
            `FindWebViewLoadUrlHttp$KtRecipe`(),
            `FindWebViewSetMixedContentAlwaysAllow$KtRecipe`(),
            `FindWebViewSetAllowFileAccessTrue$KtRecipe`(),
            `FindWebViewSavePassword$KtRecipe`(),
        )
}
