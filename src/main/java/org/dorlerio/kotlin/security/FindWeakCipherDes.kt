/*
 * Marks Cipher.getInstance calls whose literal transformation selects single DES, leaving the code
 * unchanged. Each Kotlin method invocation is filtered through CIPHER_GET_INSTANCE, then by its
 * uppercased string argument.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

@Suppress("unused")
class FindWeakCipherDes {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Cipher.getInstance(\"DES...\")` calls"
        override fun getDescription(): String =
            "DES has a 56-bit effective key length and is brute-forceable in hours on commodity " +
                "GPUs. Replace with AES-256/GCM for new code; for legacy data, decrypt-and-re-encrypt " +
                "under AES."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!CIPHER_GET_INSTANCE.matches(mi)) return@visitMethodInvocation mi
                        // A null literal argument ends the visit early, so the string checks below
                        // never see null.
                        val algo = mi.literalStringArg()?.uppercase() ?: return@visitMethodInvocation mi
                        // Matching "DES" or a "DES/" prefix accepts "des/ecb/pkcs5padding" but
                        // rejects "DESede", which the Triple-DES recipe reports instead.
                        if (algo != "DES" && !algo.startsWith("DES/")) return@visitMethodInvocation mi
                        SearchResult.found(mi, "Weak cipher: DES") ?: mi
                    }
                }
            }
        }
    }
}
