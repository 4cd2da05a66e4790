package org.dorlerio.kotlin.interop

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Detects `bufferedReader().lines()` / `BufferedReader.lines()`. The `Stream<String>` returned by
 * `lines()` is lazy and must be closed explicitly; Kotlin's idiomatic counterpart is `lineSequence()`
 * (lazy `Sequence<String>`) or `useLines { sequence -> ... }` (which closes the reader for you).
 */
class FindBufferedReaderLines {
    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `bufferedReader().lines()` calls"
        override fun getDescription() =
            "`BufferedReader.lines()` returns a `Stream<String>` that must be closed explicitly and " +
                "consumed exactly once. Kotlin offers `lineSequence()` (lazy `Sequence<String>`) and " +
                "`useLines { sequence -> … }` (auto-closing) for the same use cases."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName != "lines") return@visitMethodInvocation mi
                        // Unresolved type information makes the declaring name differ from the
                        // literal, so calls without attribution are skipped rather than guessed.
                        if (mi.declaringFqn() != "java.io.BufferedReader") return@visitMethodInvocation mi
                        // Match on both the simple name and the declaring type, so a user-defined
                        // `lines()` on some other class is never flagged; only calls whose
                        // resolved owner is `java.io.BufferedReader` qualify.
                        SearchResult.found(mi, "BufferedReader.lines() — use lineSequence/useLines")
                            ?: mi
                    }
                }
            }
        }
    }
}
