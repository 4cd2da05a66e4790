/*
 * Flags calls that match CIPHER_INIT and pass exactly two arguments, attaching a search-result
 * marker so that each call's IV handling can be reviewed by hand. The recipe only marks the tree
 * and never rewrites code. Each failed check returns the invocation unchanged, so untouched calls
 * keep their identity.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Two-argument `Cipher.init(opmode, key)` — the provider picks the IV, so the
 * caller does not control it explicitly.
 */
@Suppress("ClassName", "unused")
class FindCipherInitWithoutSecureRandom {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find two-argument `Cipher.init(opmode, key)` calls"
        override fun getDescription(): String = "The two-argument `Cipher.init(opmode, key)` lets the JCE pick an IV — that IV is generated from a provider-default `SecureRandom`, which is fine, but for CBC/GCM you usually want to control the IV explicitly so it can be transmitted alongside the ciphertext. Pass an `IvParameterSpec` (or `GCMParameterSpec`) generated from `SecureRandom`."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!CIPHER_INIT.matches(mi)) return@visitMethodInvocation mi
                        // The argument count is checked apart from the CIPHER_INIT matcher, so a
                        // three-argument call such as init(mode, key, spec) is left unmarked even
                        // when the matcher accepts it.
                        if (mi.arguments.size != 2) return@visitMethodInvocation mi
                        // If found yields null, the elvis falls back to the original invocation,
                        // so the visitor never returns null for a node.
                        SearchResult.found(mi, "Cipher.init(opmode, key) — confirm IV handling") ?: mi
                    }
                }
            }
        }
    }
}
