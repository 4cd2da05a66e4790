/*
 * Composite recipe for WebView call sites that cross a trust boundary. It returns two child
 * searches and contains no matching logic of its own.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.Recipe

class `FindAndroidWebViewSmells$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find Android WebView smells"
    override fun getDescription(): String = "WebView call sites that need a security review: `WebView.loadUrl(...)` " +
            "(URL trust boundary) and `WebSettings.setJavaScriptEnabled(true)` (script-execution " +
            "trust boundary). For untrusted content, Chrome Custom Tabs (`CustomTabsIntent`) is " +
            "the safer alternative."

    /**
     * The first child covers URL loading and the second covers enabling JavaScript, matching the
     * description.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        FindWebViewLoadUrl,
        findWebViewJavaScriptEnabled,
    )
}
