/*
 * Marks Cipher.getInstance calls whose literal algorithm names Blowfish with a search result,
 * without rewriting code. For each Kotlin method invocation the visitor checks
 * CIPHER_GET_INSTANCE, normalises the string argument and marks only a Blowfish algorithm.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

@Suppress("unused")
class FindWeakCipherBlowfish {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Cipher.getInstance(\"Blowfish\")` calls"
        override fun getDescription(): String =
            "Blowfish has a 64-bit block size and is vulnerable to Sweet32 birthday collisions " +
                "on long-lived sessions. Its successor Twofish is also legacy — prefer AES-GCM."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!CIPHER_GET_INSTANCE.matches(mi)) return@visitMethodInvocation mi
                        // Uppercasing and cutting at the first "/" turns
                        // "Blowfish/CBC/PKCS5Padding" into "BLOWFISH"; a null argument stays null
                        // and fails the next check.
                        val algo = mi.literalStringArg()?.uppercase()?.substringBefore("/")
                        if (algo != "BLOWFISH") return@visitMethodInvocation mi
                        // Falls back to the unchanged invocation if found returns null.
                        SearchResult.found(mi, "Weak cipher: Blowfish (64-bit block, Sweet32)")
                            ?: mi
                    }
                }
            }
        }
    }
}
