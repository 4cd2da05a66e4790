package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flag `WebView.addJavascriptInterface(...)` — registers a Kotlin / Java
 * object that JavaScript running inside the WebView can call.
 *
 * This is a JS-to-native bridge. Pre-API-17 devices could call any
 * reflectively-reachable method (CVE-2012-6636); even on modern devices,
 * every annotated method becomes attack surface for whatever content the
 * WebView loads.
 *
 * ### Example
 *
 * ```kotlin
 * webView.addJavascriptInterface(Api(), "Api")
 * ```
 *
 * becomes:
 *
 * ```kotlin
 * /*~~(WebView.addJavascriptInterface — JS-to-native bridge)~~>*/webView.addJavascriptInterface(Api(), "Api")
 * ```
 */
class `FindWebViewAddJsInterface$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `WebView.addJavascriptInterface(...)` calls"
    override fun getDescription(): String = "`addJavascriptInterface` exposes a Kotlin/Java object to in-WebView JavaScript — pre-API-17 devices could call any reflectively-reachable method (CVE-2012-6636). Even on modern devices, every annotated method becomes attack surface for whatever content the WebView loads."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!WEBVIEW_ADD_JS_INTERFACE.matches(mi)) return@visitMethodInvocation mi
                    // When found returns null, the original invocation is returned unchanged.
                    SearchResult.found(mi, "WebView.addJavascriptInterface — JS-to-native bridge") ?: mi
                }
            }
        }
    }
}
