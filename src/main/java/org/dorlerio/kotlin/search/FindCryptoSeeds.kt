/*
 * Visits each Kotlin method invocation and marks any call that one of the crypto-seed matchers
 * accepts. All other calls are passed through as they were.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Marks every call matching [CRYPTO_SEED_MATCHERS]. The match records
 * position only; it doesn't inspect algorithm strings.
 */
class FindCryptoSeeds : Recipe() {
    override fun getDisplayName(): String =
        "Find cryptographic primitive entries (" +
            "`KeyGenerator.generateKey`, `Cipher.getInstance`, etc.)"

    /**
     * The AES example only explains why review matters; the visitor marks both forms of
     * getInstance alike.
     */
    override fun getDescription(): String =
        "Every cryptographic operation is a place where algorithm " +
            "choice and key handling matter — `Cipher.getInstance(\"AES\")` " +
            "is not the same as `Cipher.getInstance(\"AES/GCM/NoPadding\")`. " +
            "Each match is a position for security review."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    // Every match gets the same fixed label, so a result does not show which
                    // primitive matched. Matching short-circuits on the first matcher that
                    // accepts.
                    visitMethodInvocation { mi ->
                        if (CRYPTO_SEED_MATCHERS.any { it.matches(mi) }) {
                            // If found yields null, the original invocation is kept, so the tree
                            // is never left with a null node.
                            SearchResult.found(mi, "cryptographic primitive entry") ?: mi
                        } else {
                            mi
                        }
                    }
                }
            }
        }
}
