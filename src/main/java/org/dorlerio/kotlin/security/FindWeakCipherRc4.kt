/*
 * Marks Cipher.getInstance calls that select RC4 under any of three spellings, leaving code
 * unchanged. Each Kotlin invocation must match CIPHER_GET_INSTANCE and carry a literal string
 * algorithm.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

@Suppress("unused")
class FindWeakCipherRc4 {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Cipher.getInstance(\"RC4\"/\"ARCFOUR\")` calls"
        override fun getDescription(): String =
            "RC4 has been removed from TLS for biased-keystream reasons (IETF RFC 7465). Replace " +
                "with AES-GCM or ChaCha20-Poly1305."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!CIPHER_GET_INSTANCE.matches(mi)) return@visitMethodInvocation mi
                        val algo = mi.literalStringArg()?.uppercase()?.substringBefore("/")
                        // RC4, ARCFOUR and ARC4 are all accepted after uppercasing and cutting at
                        // "/", so "ArcFour/ECB/NoPadding" reduces to "ARCFOUR" and is marked; a
                        // null algorithm matches none and the call is returned untouched.
                        if (algo != "RC4" && algo != "ARCFOUR" && algo != "ARC4") return@visitMethodInvocation mi
                        SearchResult.found(mi, "Weak cipher: RC4") ?: mi
                    }
                }
            }
        }
    }
}
