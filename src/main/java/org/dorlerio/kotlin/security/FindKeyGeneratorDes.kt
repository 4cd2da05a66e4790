/*
 * Marks calls matched by KEY_GENERATOR_GET_INSTANCE whose literal algorithm argument names DES or
 * DESede. The marker message carries the bare algorithm name.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindKeyGeneratorDes {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `KeyGenerator.getInstance(\"DES\")` calls"
        override fun getDescription(): String =
            "Generating a DES key feeds a known-broken cipher. Use " +
                    "`KeyGenerator.getInstance(\"AES\").apply { init(256) }` instead."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!KEY_GENERATOR_GET_INSTANCE.matches(mi)) return@visitMethodInvocation mi
                            // When literalStringArg yields null the call is skipped. Uppercasing
                            // lets "des" and "DESede" both compare equal to the constants below.
                            val algo = mi.literalStringArg()?.uppercase() ?: return@visitMethodInvocation mi
                            // Text before the first slash is kept, so "DES/ECB/PKCS5Padding"
                            // reduces to DES. A string without a slash stays whole.
                            val bare = algo.substringBefore("/")
                            if (bare != "DES" && bare != "DESEDE") return@visitMethodInvocation mi
                            SearchResult.found(mi, "Weak key generator: $bare") ?: mi
                        }
                    }
                }
            }
    }
}
