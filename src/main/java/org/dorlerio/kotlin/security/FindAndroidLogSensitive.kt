/*
 * Flags android.util.Log calls whose second argument is either a string literal matching
 * LOG_MESSAGE_SENSITIVE_REGEX or a bare identifier whose name matches SENSITIVE_NAME_REGEX. Each
 * invocation is first filtered against the five ANDROID_LOG_* matchers. The literal test runs
 * next, and the identifier test runs only when it did not fire, so a call gets one mark at most.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Catches `android.util.Log.{d,i,v,w,e}(TAG, msg)` calls where the literal
 * message contains sensitive keywords OR the call passes a variable named
 * like a credential.
 */
class FindAndroidLogSensitive : Recipe() {
    override fun getDisplayName(): String = "Find `android.util.Log.{d,i,v,w,e}` calls with sensitive content"
    override fun getDescription(): String =
        "`android.util.Log` writes to `logcat`, which on rooted devices and via " +
            "`adb logcat` is world-readable. Don't put `password`, `token`, or any " +
            "PII into log messages — production builds should strip logging via " +
            "R8/ProGuard rules."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit.kotlin {
            visitMethodInvocation { _, mi ->
                val isLog = ANDROID_LOG_D.matches(mi) || ANDROID_LOG_I.matches(mi) ||
                    ANDROID_LOG_V.matches(mi) || ANDROID_LOG_W.matches(mi) || ANDROID_LOG_E.matches(mi)
                if (!isLog) return@visitMethodInvocation mi
                // Inspect the message argument (typically args[1]).
                val msg = (mi.arguments.getOrNull(1) as? J.Literal)?.value as? String
                // Only a single J.Literal in position 1 is read, so a concatenation such as
                // "token=" + t gives null here and falls through to the identifier test.
                if (msg != null && LOG_MESSAGE_SENSITIVE_REGEX.containsMatchIn(msg)) {
                    return@visitMethodInvocation SearchResult.found(
                        mi,
                        "Android Log mentions sensitive data — redact",
                    ) ?: mi
                }
                // A call with fewer than two arguments gives null from getOrNull in both checks
                // and is returned unmarked.
                val ident = (mi.arguments.getOrNull(1) as? J.Identifier)?.simpleName
                if (ident != null && SENSITIVE_NAME_REGEX.containsMatchIn(ident)) {
                    return@visitMethodInvocation SearchResult.found(
                        mi,
                        "Android Log of sensitive variable — redact",
                    ) ?: mi
                }
                mi
            }
        }
    }
}
