/*
 * Flags, without rewriting, each Kotlin `if` that checks a value against null and throws a newly
 * constructed IllegalArgumentException, with no else branch. The recipe builds an imperative
 * visitor whose visitIf callback runs a chain of early returns, and only an `if` that passes every
 * check gets a SearchResult marker.
 */
package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * `if (x == null) throw IllegalArgumentException("…")` ->
 * `requireNotNull(x) { "…" }`. Kotlin's idiomatic precondition
 * helper reads as the assertion it is; it also smart-casts `x` to its
 * non-nullable type after the require call.
 */
class FindUseRequireForPrecondition {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `if (x == null) throw IllegalArgumentException(...)` patterns"
        override fun getDescription(): String = "Kotlin's `requireNotNull(x) { \"…\" }` is the idiomatic precondition " +
            "check: it throws `IllegalArgumentException` when `x` is null, smart-casts `x` to its " +
            "non-nullable type after the call, and reads as the assertion it is. The `if/throw` form " +
            "does the same thing without the smart-cast."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // Already-marked nodes are returned untouched first, so visiting the same
                        // tree again does not attach a second marker.
                        visitIf { iff ->
                            if (iff.hasSearchResult()) return@visitIf iff
                            // The helper is called with the Equal operator, and its result is
                            // discarded; only a null return matters, and it ends the match.
                            iff.nullComparedIdentifier(J.Binary.Type.Equal) ?: return@visitIf iff
                            // An else branch would run code that requireNotNull cannot express, so
                            // any else disqualifies the if.
                            if (iff.elsePart != null) return@visitIf iff
                            val throwNode = unwrapToThrow(iff.thenPart) ?: return@visitIf iff
                            // The thrown value must be a constructor call; `throw existingError`
                            // has no constructor type to check and is skipped.
                            val nc = throwNode.exception as? J.NewClass ?: return@visitIf iff
                            val type = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                            // Both the Java and Kotlin names are accepted, so `throw
                            // IllegalArgumentException("id")` matches, while `throw
                            // IllegalStateException("id")` is returned unchanged.
                            if (type != "java.lang.IllegalArgumentException" && type != "kotlin.IllegalArgumentException") {
                                return@visitIf iff
                            }
                            // If found yields null, the elvis returns the original if, so the
                            // callback never returns null.
                            SearchResult.found(iff, "if (x == null) throw IllegalArgumentException — use requireNotNull(x)") ?: iff
                        }
                    }
                }
            }
    }
}
