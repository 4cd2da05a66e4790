package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Find calls to non-cryptographic random sources (`Math.random`,
 * `kotlin.random.Random`, `java.util.Random`). These are fine for
 * jitter, simulation, sampling — but each call is a position to verify that no
 * security-relevant value (session token, password reset link, nonce) flows from
 * it. Use `SecureRandom` instead in those positions.
 */
class FindInsecureRandomSources {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find non-cryptographic random sources (`Math.random`, `kotlin.random.Random`, `java.util.Random`)"
        override fun getDescription(): String = "Non-cryptographic randomness is fine for jitter, simulation, sampling — but each call is a position to verify that no security-relevant value (session token, password reset link, nonce) flows from it. Use `SecureRandom` instead in those positions."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // A call is flagged by the explicit matchers first. If none matches, it
                        // falls back to checking the declaring type of the called method.
                        visitMethodInvocation { mi ->
                            if (RANDOM_MATCHERS.any { it.matches(mi) }) {
                                // Returning early avoids a second pass through the prefix checks
                                // for the same call.
                                return@visitMethodInvocation SearchResult.found(mi, "non-cryptographic randomness") ?: mi
                            }
                            // Fallback: flag any other call declared on kotlin.random / java.util.Random, or java.lang.Math.random.
                            val declaring = declaringFqn(mi) ?: return@visitMethodInvocation mi
                            // The prefix checks also catch nested or companion types such as
                            // kotlin.random.Random.Default. java.util.Random also matches any type
                            // whose name starts with it.
                            if (declaring.startsWith("kotlin.random.Random") ||
                                declaring.startsWith("java.util.Random") ||
                                (declaring == "java.lang.Math" && mi.simpleName == "random")) {
                                return@visitMethodInvocation SearchResult.found(mi, "non-cryptographic randomness") ?: mi
                            }
                            // Anything that is neither matched nor declared on those types passes
                            // through unmarked.
                            mi
                        }
                    }
                }
            }
    }
}
