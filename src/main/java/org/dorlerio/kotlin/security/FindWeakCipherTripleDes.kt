/*
 * Marks Cipher.getInstance calls that select Triple-DES, reporting a search result without
 * rewriting. Each Kotlin invocation is checked against CIPHER_GET_INSTANCE, then its literal
 * algorithm, uppercased and cut at the first "/", is compared with three names.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

@Suppress("unused")
class FindWeakCipherTripleDes {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Cipher.getInstance(\"DESede\"/\"TripleDES\")` calls"
        override fun getDescription(): String =
            "Triple-DES (3DES, DESede) is deprecated by NIST as of 2023 due to its 64-bit block " +
                "size making it vulnerable to Sweet32-style birthday attacks. Migrate to AES-GCM."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!CIPHER_GET_INSTANCE.matches(mi)) return@visitMethodInvocation mi
                        val algo = mi.literalStringArg()?.uppercase()?.substringBefore("/")
                        // DESEDE, TRIPLEDES and 3DES match, for example "DESede/CBC/PKCS5Padding"
                        // becomes "DESEDE"; plain "DES" does not, so it is reported only by the
                        // DES recipe.
                        if (algo != "DESEDE" && algo != "TRIPLEDES" && algo != "3DES") {
                            return@visitMethodInvocation mi
                        }
                        // The elvis keeps the original invocation if found returns null.
                        SearchResult.found(mi, "Weak cipher: 3DES") ?: mi
                    }
                }
            }
        }
    }
}
