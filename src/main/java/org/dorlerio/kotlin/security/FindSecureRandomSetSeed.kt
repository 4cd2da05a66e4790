/*
 * Flags calls to `SecureRandom.setSeed` whose first argument is a literal, or a `byteArrayOf` call
 * made only of literals, by attaching a `SearchResult` marker; the code is not otherwise
 * rewritten. The visitor checks the method name, then the declaring type, then the argument shape,
 * and returns the call unchanged at the first failed check.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

class FindSecureRandomSetSeed {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `SecureRandom.setSeed(...)` with a literal seed"
        override fun getDescription() =
            "`SecureRandom.setSeed(literal)` makes the RNG deterministic — defeats the whole point of using a " +
                "CSPRNG. Let `SecureRandom` seed itself from the platform entropy source."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName != "setSeed") return@visitMethodInvocation mi
                        // The declaring type comes from type attribution; when `methodType` is
                        // null the name is null, so unresolved calls never pass the next check.
                        val declaringFqn = mi.methodType?.declaringType
                            ?.fullyQualifiedName
                        if (declaringFqn != "java.security.SecureRandom") return@visitMethodInvocation mi
                        val arg = mi.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                        // Example: `setSeed(42L)` and `setSeed(byteArrayOf(1, 2))` match, while
                        // `setSeed(bytes)` and `setSeed(byteArrayOf(x))` do not; an empty
                        // `byteArrayOf()` also matches, since `all` is true when there are no
                        // elements.
                        val isLiteral = arg is J.Literal ||
                            (arg is J.MethodInvocation && arg.name.simpleName == "byteArrayOf" &&
                                arg.arguments.all { it is J.Literal })
                        if (!isLiteral) return@visitMethodInvocation mi
                        SearchResult.found(mi, "SecureRandom.setSeed(literal) — RNG becomes deterministic") ?: mi
                    }
                }
            }
        }
    }
}
