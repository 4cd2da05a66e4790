/*
 * Flags calls accepted by the WebSettings JavaScript matcher whose argument is a literal true,
 * marking them for a review of how far the loaded content is trusted. A call must pass three
 * checks in order: the matcher, a literal first argument, and that literal equalling true; failing
 * any one returns the invocation unchanged.
 */
package org.dorlerio.kotlin.android

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindWebViewJavaScriptEnabled {

    @Suppress("ktlint:standard:class-signature")
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `WebSettings.setJavaScriptEnabled(true)` calls"
        override fun getDescription(): String =
            "Enabling JavaScript in a WebView lets the loaded page run arbitrary script in your app's " +
            "context. For first-party content this is often fine; for any third-party content it's a " +
            "critical security boundary. Each match is worth reviewing alongside the trust model of " +
            "the loaded URLs."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!WEB_SETTINGS_JS_MATCHER.matches(mi)) return@visitMethodInvocation mi
                        // A variable or expression argument, as in setJavaScriptEnabled(enabled),
                        // is not a J.Literal and is skipped. So is a call with no arguments, where
                        // firstOrNull gives null. A false literal fails the next check.
                        val arg = mi.arguments.firstOrNull() as? J.Literal ?: return@visitMethodInvocation mi
                        if (arg.value == true)
                            SearchResult.found(mi, "setJavaScriptEnabled(true) — verify trust of loaded content") ?: mi
                        else mi
                    }
                }
            }
        }
    }
}
