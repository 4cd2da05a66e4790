package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * AES with no explicit transformation defaults to `AES/ECB/PKCS5Padding`
 * on the SunJCE provider. ECB leaks structural patterns in the plaintext.
 * Tag the call site so reviewers know to require an explicit mode such as
 * `AES/GCM/NoPadding`.
 */
class FindAesDefaultMode : Recipe() {

    override fun getDisplayName(): String =
        "Find `Cipher.getInstance(\"AES\")` calls without a mode"

    override fun getDescription(): String =
        "Bare `\"AES\"` defaults to `AES/ECB/PKCS5Padding` on the SunJCE provider " +
                "— ECB mode is broken for any data with structure. Specify " +
                "`\"AES/GCM/NoPadding\"` explicitly so the cipher is portable and " +
                "authenticated."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // The matcher runs first so the literal argument is read only from
                // `Cipher.getInstance` calls.
                visitMethodInvocation { mi ->
                    if (!CIPHER_GET_INSTANCE.matches(mi)) return@visitMethodInvocation mi
                    // A non-literal argument, such as a variable or a concatenation, cannot be
                    // checked statically and is skipped rather than flagged.
                    val arg = mi.literalStringArg() ?: return@visitMethodInvocation mi
                    // Case-insensitive, so `"aes"` matches too. Any string carrying a mode, such
                    // as `"AES/GCM/NoPadding"`, differs from `"AES"` and is not flagged.
                    if (arg.uppercase() != "AES") return@visitMethodInvocation mi
                    SearchResult.found(mi, "AES with no mode — defaults to ECB") ?: mi
                }
            }
        }
    }
}
