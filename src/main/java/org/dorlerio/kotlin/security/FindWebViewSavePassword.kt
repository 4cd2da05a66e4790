/*
 * Reports setSavePassword calls on android.webkit.WebSettings whose first argument is the literal
 * true. The visitor's invocation callback checks the name, then the declaring type, then the
 * argument. It returns the call untouched at the first failed check and adds a SearchResult marker
 * only when all three pass.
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
 * Flags `WebSettings.setSavePassword(true)`, which persists WebView form
 * passwords in plaintext.
 */
class `FindWebViewSavePassword$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find `WebView.settings.setSavePassword(true)` calls"
    override fun getDescription() =
        "`setSavePassword(true)` stores form passwords in plaintext inside the WebView database. " +
                "Deprecated in API 18 for this reason. Don't enable it."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi: J.MethodInvocation ->
                        if (mi.name.simpleName != "setSavePassword") return@visitMethodInvocation mi
                        if (mi.methodType?.declaringType?.fullyQualifiedName != "android.webkit.WebSettings") return@visitMethodInvocation mi
                        // The safe cast makes the call skip when there is no argument or when the
                        // argument is a variable or expression, even one that holds true.
                        val arg = mi.arguments.firstOrNull() as? J.Literal ?: return@visitMethodInvocation mi
                        // The value is compared against the Boolean true, so a literal false is
                        // not reported.
                        if (arg.value != true) return@visitMethodInvocation mi
                        SearchResult.found(mi, "WebView.setSavePassword(true) — stored plaintext") ?: mi
                    }
                }
            }
        }
}
