package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flag `WebSettings.setJavaScriptEnabled(true)` method calls whose first
 * argument is the literal `true`.
 *
 * Enabling JavaScript inside a `WebView` is the precondition for the entire
 * WebView attack surface — `addJavascriptInterface` exposure, XSS in cached
 * HTML, prompts-as-UI-spoofs. Disable it unless you control the loaded
 * content.
 *
 * ### Example
 *
 * ```kotlin
 * webView.settings.setJavaScriptEnabled(true)
 * ```
 *
 * becomes:
 *
 * ```kotlin
 * /*~~(WebView JavaScript enabled — verify content trust)~~>*/webView.settings.setJavaScriptEnabled(true)
 * ```
 */
class `FindWebViewJavaScriptEnabled$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `WebView.settings.javaScriptEnabled = true` / `setJavaScriptEnabled(true)`"
    override fun getDescription(): String = "Enabling JavaScript inside a `WebView` is the precondition for the entire WebView attack surface — `addJavascriptInterface` exposure, XSS in cached HTML, prompts-as-UI-spoofs. Disable it unless you control the loaded content."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!WEBVIEW_SET_JS_ENABLED.matches(mi)) return@visitMethodInvocation mi
                    // Only a literal first argument counts; a variable such as a flag read at
                    // runtime, or a call with no arguments, is left unmarked.
                    val arg = mi.arguments.firstOrNull() as? J.Literal ?: return@visitMethodInvocation mi
                    // Only the literal true is flagged; setJavaScriptEnabled(false) returns the
                    // invocation untouched. Property assignment like javaScriptEnabled = true is
                    // not a method invocation and is not visited here.
                    if (arg.value != true) return@visitMethodInvocation mi
                    // The fallback to mi keeps the visitor from returning null if no marker is
                    // produced.
                    SearchResult.found(mi, "WebView JavaScript enabled — verify content trust") ?: mi
                }
            }
        }
    }
}
