package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.MethodCall
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * `MessageDigest.getInstance(...)` inside a loop body.
 *
 * `MessageDigest.getInstance(String)` walks the security-provider list to find
 * the algorithm. The instance is reusable but **not** thread-safe — the fix is
 * an `MessageDigest` cache per thread or a `digest.reset()` between
 * iterations.
 */
class `FindMessageDigestGetInstanceInLoops$KtRecipe` : Recipe() {

    override fun getDisplayName() = "Find `MessageDigest.getInstance` calls inside loops"

    override fun getDescription() = "`MessageDigest.getInstance(\"MD5\")` walks the security-provider list on " +
            "every call. Hoist the digest to a per-thread cache or reset it per use."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!MESSAGE_DIGEST_GET_INSTANCE_MATCHER.matches(mi as MethodCall)) return@visitMethodInvocation mi
                    // A getInstance outside any loop body is returned unchanged, even in code that
                    // runs often.
                    if (!HotPath.isInsideLoop(cursor)) return@visitMethodInvocation mi
                    // The finding only marks the call; choosing between a per-thread cache and
                    // reset stays with a person, since the digest is not thread-safe.
                    SearchResult.found(mi, "MessageDigest.getInstance inside loop") ?: mi
                }
            }
        }
    }
}
