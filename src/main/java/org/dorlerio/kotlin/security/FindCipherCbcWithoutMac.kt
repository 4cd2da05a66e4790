package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `AES/CBC/...` requires a separate Mac (or use AEAD modes). Cipher.getInstance
 * calls with `"AES/CBC/PKCS5Padding"` should be flagged for review since integrity
 * is not provided by the cipher itself.
 */
class FindCipherCbcWithoutMac : Recipe() {
    override fun getDisplayName(): String = "Find `Cipher.getInstance(\"AES/CBC/...\")` calls — verify integrity"
    override fun getDescription(): String =
        "AES/CBC is unauthenticated — without a separate MAC, the ciphertext is " +
            "vulnerable to padding-oracle attacks (BEAST, POODLE family). Prefer " +
            "`AES/GCM/NoPadding` for AEAD in one step, or pair CBC with an HMAC " +
            "under encrypt-then-MAC."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit.kotlin {
            visitMethodInvocation { _, mi ->
                if (!CIPHER_GET_INSTANCE.matches(mi)) return@visitMethodInvocation mi
                // Only a literal transformation string can be checked; a name built at runtime or
                // held in a constant returns null here and the call is skipped.
                val s = mi.literalStringArg() ?: return@visitMethodInvocation mi
                // Uppercasing first lets "aes/cbc/pkcs5padding" match too; any algorithm with a
                // "/CBC/" segment is flagged, not only AES.
                if (!s.uppercase().contains("/CBC/")) return@visitMethodInvocation mi
                // This flags only the mode; whether a MAC is applied elsewhere is not examined.
                SearchResult.found(mi, "AES/CBC — confirm integrity is checked (MAC)") ?: mi
            }
        }
    }
}
