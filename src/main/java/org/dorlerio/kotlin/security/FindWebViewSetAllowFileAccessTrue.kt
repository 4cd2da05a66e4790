/*
 * Reports calls to setAllowFileAccessFromFileURLs or setAllowUniversalAccessFromFileURLs on
 * android.webkit.WebSettings whose first argument is the literal true. Both setters go through one
 * visitor callback. The name filter accepts either of them, and the type and argument checks are
 * the same as for setSavePassword. The callback returns the call unchanged unless it passes every
 * check.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Flags `WebSettings.setAllowFileAccessFromFileURLs(true)` and
 * `setAllowUniversalAccessFromFileURLs(true)`, which let pages loaded from
 * `file://` URLs read local files.
 */
class `FindWebViewSetAllowFileAccessTrue$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find `WebView.settings.setAllowFileAccessFromFileURLs(true)` calls"
    override fun getDescription() =
        "`setAllowFileAccessFromFileURLs(true)` (and `setAllowUniversalAccessFromFileURLs(true)`) " +
                "let HTML loaded from `file://` URLs read arbitrary local files — a popular Android XSS " +
                "gadget. Default to `false`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi: J.MethodInvocation ->
                        val name = mi.name.simpleName
                        // The name is kept in a local so that the same value is used here and in
                        // the marker message below.
                        if (name != "setAllowFileAccessFromFileURLs" && name != "setAllowUniversalAccessFromFileURLs") return@visitMethodInvocation mi
                        if (mi.methodType?.declaringType?.fullyQualifiedName != "android.webkit.WebSettings") return@visitMethodInvocation mi
                        // Only a literal true is caught, so a flag passed through a variable is
                        // not reported.
                        val arg = mi.arguments.firstOrNull() as? J.Literal ?: return@visitMethodInvocation mi
                        if (arg.value != true) return@visitMethodInvocation mi
                        // Interpolating $name gives each setter its own message, for example
                        // "WebView setAllowUniversalAccessFromFileURLs(true) — file-URL escape
                        // risk".
                        SearchResult.found(mi, "WebView $name(true) — file-URL escape risk") ?: mi
                    }
                }
            }
        }
}
