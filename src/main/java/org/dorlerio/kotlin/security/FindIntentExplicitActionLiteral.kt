package org.dorlerio.kotlin.security

import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Implicit intents (string action, no component) become broadcasts —
 * any app installed with a matching `<intent-filter>` can receive them,
 * along with any extras the sender attached.
 *
 * The match is shape-only: an `android.content.Intent` constructed with
 * a string literal as its first argument. Only literals that contain a
 * dot are flagged — actions use namespaced naming (`com.example.foo`),
 * and unnamespaced strings usually aren't real broadcast actions.
 */
@Suppress("unused")
class FindIntentExplicitActionLiteral : org.dorlerio.Recipe() {

    override fun getDisplayName(): String = "Find `Intent(\"some.implicit.action\")` constructions"

    override fun getDescription(): String =
        "An `Intent` constructed with a string action becomes an implicit " +
        "broadcast — any app declaring a matching `<intent-filter>` can " +
        "receive it (and potentially read PII the sender attached). " +
        "Prefer explicit intents with `Intent(context, Activity::class.java)`, " +
        "or send with `LocalBroadcastManager` / `setPackage(...)`."

    override fun getVisitor(): org.dorlerio.TreeVisitor<*, org.dorlerio.ExecutionContext> = org.dorlerio.buildImperativeVisitor {

        edit {
            kotlin {
                visitNewClass { nc: J.NewClass ->
                    val fq = (nc.type as? org.dorlerio.java.tree.JavaType.FullyQualified)?.getFullyQualifiedName() ?: return@visitNewClass nc
                    // A subclass of Intent has a different name and is not matched.
                    if (fq != "android.content.Intent") return@visitNewClass nc
                    // Only the first argument is checked; Intent(context, X::class.java) has a
                    // non-literal first argument and is skipped.
                    val arg = nc.arguments.firstOrNull() as? J.Literal ?: return@visitNewClass nc
                    val s = arg.value as? String ?: return@visitNewClass nc
                    // A dotless action string such as "refresh" is treated as not a real broadcast
                    // action and left unflagged.
                    if (!s.contains(".")) return@visitNewClass nc
                    // The action string is embedded in the message so each marker shows which
                    // action to review.
                    SearchResult.found(nc, "Implicit Intent(\"$s\") — verify recipient scope") ?: nc
                }
            }
        }
    }
}
