/*
 * Marks Cipher.getInstance calls whose literal algorithm is RC2 with a search result and no
 * rewrite. The visitor checks each Kotlin invocation against CIPHER_GET_INSTANCE before reading
 * its string argument.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

@Suppress("unused")
class FindWeakCipherRc2 {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `Cipher.getInstance(\"RC2\")` calls"
        override fun getDescription(): String =
            "RC2 has known cryptanalytic weaknesses and a 40-bit export-grade variant; the JCE " +
                "accepts both. Migrate to AES-GCM."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!CIPHER_GET_INSTANCE.matches(mi)) return@visitMethodInvocation mi
                        // Only the uppercased part before the first "/" is compared, so
                        // "rc2/CBC/PKCS5Padding" yields "RC2"; a missing literal gives null and is
                        // skipped.
                        val algo = mi.literalStringArg()?.uppercase()?.substringBefore("/")
                        if (algo != "RC2") return@visitMethodInvocation mi
                        SearchResult.found(mi, "Weak cipher: RC2") ?: mi
                    }
                }
            }
        }
    }
}
