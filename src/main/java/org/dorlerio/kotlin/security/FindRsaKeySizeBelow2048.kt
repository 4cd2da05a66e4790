/*
 * Marks every RSA KeyPairGenerator factory call for manual key-size review, without inspecting any
 * later initialize call. Each method invocation must pass the shared matcher, carry a literal
 * string argument and name RSA in any letter case. Otherwise it is returned unchanged.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Surface every `KeyPairGenerator.getInstance("RSA")` and let humans decide
 * whether `initialize(...)` was called with a sufficient size.
 */
class FindRsaKeySizeBelow2048 {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `KeyPairGenerator.getInstance(\"RSA\")` callers — verify 2048+ key size"
        override fun getDescription() =
            "RSA key sizes below 2048 bits are deprecated by NIST. Without seeing the `initialize(...)` call this " +
            "recipe surfaces every `getInstance(\"RSA\")` for review — confirm the key size is at least 2048 " +
            "(preferably 3072 or migrate to Ed25519/X25519)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!KEY_PAIR_GENERATOR_GET_INSTANCE.matches(mi)) return@visitMethodInvocation mi
                            // When no literal string is obtained, the call is skipped rather than
                            // flagged.
                            val algo = mi.literalStringArg() ?: return@visitMethodInvocation mi
                            // The comparison ignores case: "rsa" becomes "RSA" and is flagged,
                            // while "EC" is left alone.
                            if (algo.uppercase() != "RSA") return@visitMethodInvocation mi
                            // Falls back to the unmarked call if found returns null.
                            SearchResult.found(mi, "RSA KeyPairGenerator — verify initialize(2048+)") ?: mi
                        }
                    }
                }
            }
    }
}
