package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

@Suppress("unused")
class FindWeakCipherRc4 {
    class KtRecipe : Recipe() {
        override val displayName: String get() = "Find `Cipher.getInstance(\"RC4\"/\"ARCFOUR\")` calls"
        override val description: String get() =
            "RC4 has been removed from TLS for biased-keystream reasons (IETF RFC 7465). Replace " +
                "with AES-GCM or ChaCha20-Poly1305."

        override val visitor: TreeVisitor<*, ExecutionContext> get() = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!CIPHER_GET_INSTANCE.matches(mi)) return@visitMethodInvocation mi
                        // Stripping at the first slash lets "ARCFOUR/ECB/NoPadding" reduce to
                        // "ARCFOUR".
                        val algo = mi.literalStringArg()?.uppercase()?.substringBefore("/")
                        // Three spellings of the same stream cipher are accepted, all compared in
                        // upper case.
                        if (algo != "RC4" && algo != "ARCFOUR" && algo != "ARC4") return@visitMethodInvocation mi
                        SearchResult.found(mi, "Weak cipher: RC4") ?: mi
                    }
                }
            }
        }
    }
}
