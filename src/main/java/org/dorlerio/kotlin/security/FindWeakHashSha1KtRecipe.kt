package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flag [MessageDigest.getInstance] whose algorithm argument is `"SHA-1"` or
 * `"SHA1"`.
 *
 * SHA-1 collisions are computationally feasible (SHAttered, 2017). NIST has
 * deprecated SHA-1 for signature use; migrate to `SHA-256` or a SHA-3
 * variant.
 *
 * ### Example
 *
 * ```kotlin
 * val md = MessageDigest.getInstance("SHA-1")
 * ```
 *
 * becomes:
 *
 * ```kotlin
 * val md = /*~~(Weak hash: SHA-1)~~>*/MessageDigest.getInstance("SHA-1")
 * ```
 */
class `FindWeakHashSha1$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `MessageDigest.getInstance(\"SHA-1\")` calls"
    override fun getDescription(): String = "SHA-1 collisions are computationally feasible (SHAttered, 2017). NIST has deprecated SHA-1 for signature use; migrate to SHA-256 or a SHA-3 variant."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!MESSAGE_DIGEST_GET_INSTANCE.matches(mi)) return@visitMethodInvocation mi
                    val algo = mi.literalStringArg()?.uppercase() ?: return@visitMethodInvocation mi
                    // After uppercasing and removing every hyphen, "sha-1", "SHA1" and "Sha-1" all
                    // become "SHA1". Because every hyphen goes, "S-HA1" would match too.
                    val normalized = algo.replace("-", "")
                    // "SHA-256" normalizes to "SHA256" and is not flagged; only the exact "SHA1"
                    // form is.
                    if (normalized != "SHA1") return@visitMethodInvocation mi
                    // The falling back to mi keeps the invocation when no marker can be added.
                    SearchResult.found(mi, "Weak hash: SHA-1") ?: mi
                }
            }
        }
    }
}
