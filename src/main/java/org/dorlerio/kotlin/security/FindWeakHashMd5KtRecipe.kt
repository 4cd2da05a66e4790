package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flag [MessageDigest.getInstance] whose algorithm argument is `"MD5"` or
 * `"MD-5"` (compared case-insensitively).
 *
 * MD5 is cryptographically broken; collisions are computable in seconds on
 * commodity hardware. Use SHA-256 for non-secret hashing or HMAC-SHA-256 /
 * Argon2id for authenticated or derived secrets.
 *
 * ### Example
 *
 * ```kotlin
 * val md = MessageDigest.getInstance("MD5")
 * ```
 *
 * becomes:
 *
 * ```kotlin
 * val md = /*~~(Weak hash: MD5)~~>*/MessageDigest.getInstance("MD5")
 * ```
 */
class `FindWeakHashMd5$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `MessageDigest.getInstance(\"MD5\")` calls"
    override fun getDescription(): String = "MD5 is cryptographically broken; collisions are computable in seconds on commodity hardware. Use SHA-256 for non-secret hashing or HMAC-SHA-256 / Argon2id for authenticated or derived secrets."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!MESSAGE_DIGEST_GET_INSTANCE.matches(mi)) return@visitMethodInvocation mi
                    // Only a literal argument is examined; anything built at runtime passes
                    // unmarked. Uppercasing lets "md5" and "md-5" match too.
                    val algo = mi.literalStringArg()?.uppercase() ?: return@visitMethodInvocation mi
                    // Both spellings are listed here, since the hyphen is not stripped as it is in
                    // the SHA-1 recipe.
                    if (algo != "MD5" && algo != "MD-5") return@visitMethodInvocation mi
                    // The marker text always says MD5, even when the source wrote "MD-5", so both
                    // spellings report the same label.
                    SearchResult.found(mi, "Weak hash: MD5") ?: mi
                }
            }
        }
    }
}
