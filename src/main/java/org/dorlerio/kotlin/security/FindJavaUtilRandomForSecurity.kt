package org.dorlerio.kotlin.security

import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `java.util.Random` is a linear-congruential generator — it is **not**
 * cryptographically secure. Any token, session id, password reset code,
 * salt, IV, or key material generated via `java.util.Random` can be
 * reconstructed after observing a few outputs.
 *
 * Every `java.util.Random` allocation is flagged; security-sensitive
 * uses should be replaced with `java.security.SecureRandom`.
 */
@Suppress("unused")
class FindJavaUtilRandomForSecurity : org.dorlerio.Recipe() {

    override fun getDisplayName(): String = "Find `java.util.Random()` allocations"

    override fun getDescription(): String =
        "`java.util.Random` is a linear-congruential generator — its state " +
        "is recoverable from a handful of outputs, so it must not produce " +
        "session IDs, tokens, salts, IVs, or password reset values. Use " +
        "`java.security.SecureRandom` for any security-adjacent randomness."

    override fun getVisitor(): org.dorlerio.TreeVisitor<*, org.dorlerio.ExecutionContext> = org.dorlerio.buildImperativeVisitor {

        edit {
            kotlin {
                visitNewClass { nc: J.NewClass ->
                    val fq = (nc.type as? org.dorlerio.java.tree.JavaType.FullyQualified)?.getFullyQualifiedName() ?: return@visitNewClass nc
                    // Only the exact class is matched, so SecureRandom, a subclass of Random, has
                    // a different name and is never flagged here.
                    if (fq != JAVA_UTIL_RANDOM_FQN) return@visitNewClass nc
                    // Every allocation is flagged whatever its use, so non-security uses such as
                    // shuffling will also show up and need manual triage.
                    SearchResult.found(nc, "java.util.Random — use SecureRandom for security") ?: nc
                }
            }
        }
    }
}
