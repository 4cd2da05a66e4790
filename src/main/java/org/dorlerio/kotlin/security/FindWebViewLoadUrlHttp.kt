package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Flags `WebView.loadUrl("http://...")` calls, which load over plaintext.
 * Loopback URLs are not reported.
 */
class `FindWebViewLoadUrlHttp$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find `WebView.loadUrl(\"http://...\")` calls"
    override fun getDescription() =
        "Loading an `http://` URL into a WebView opts out of TLS and lets any on-path attacker " +
                "rewrite the page (script injection, credential theft). Use `https://`, and if you " +
                "must load HTTP, set `setAllowFileAccess(false)` plus a restricted `WebViewClient`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi: J.MethodInvocation ->
                        if (mi.name.simpleName != "loadUrl") return@visitMethodInvocation mi
                        // If the call's type is unresolved, declaringType is null and the
                        // comparison fails, so such calls are skipped rather than reported.
                        if (mi.methodType?.declaringType?.fullyQualifiedName != "android.webkit.WebView") return@visitMethodInvocation mi
                        // A null from literalStringArg leaves the call alone, so a URL built at
                        // runtime is never reported.
                        val s = mi.literalStringArg() ?: return@visitMethodInvocation mi
                        if (!s.startsWith("http://")) return@visitMethodInvocation mi
                        if (s.startsWith("http://localhost") || s.startsWith("http://127.0.0.1")) return@visitMethodInvocation mi
                        // If found yields null, the elvis falls back to the unmarked invocation.
                        SearchResult.found(mi, "WebView.loadUrl with http:// — MITM risk") ?: mi
                    }
                }
            }
        }
}
