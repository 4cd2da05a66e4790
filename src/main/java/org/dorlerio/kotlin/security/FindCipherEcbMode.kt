/*
 * Flags Cipher.getInstance calls whose transformation is a string literal containing /ECB/ in any
 * letter case.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindCipherEcbMode : Recipe() {
    override fun getDisplayName(): String = "Find `Cipher.getInstance(\"AES/ECB/...\")` calls"
    override fun getDescription(): String =
        "ECB mode encrypts identical plaintext blocks to identical ciphertext " +
            "blocks, leaking structure (the famous \"ECB penguin\"). Use " +
            "AES/GCM/NoPadding or AES/CBC/PKCS5Padding with a random IV per message."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit.kotlin {
            visitMethodInvocation { _, mi ->
                if (!CIPHER_GET_INSTANCE.matches(mi)) return@visitMethodInvocation mi
                // When literalStringArg yields null the call is returned unmarked.
                val s = mi.literalStringArg() ?: return@visitMethodInvocation mi
                val upper = s.uppercase()
                // Uppercasing lets "aes/ecb/pkcs5padding" match too. The slashes on both sides
                // mean that "AES" alone, or a string ending in "/ECB", is not flagged.
                if (!upper.contains("/ECB/")) return@visitMethodInvocation mi
                SearchResult.found(mi, "Insecure mode: ECB") ?: mi
            }
        }
    }
}
