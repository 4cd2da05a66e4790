/*
 * Marks string literals that the shared JWT_LITERAL check accepts, attaching a search-result
 * marker to the literal. Non-string literals such as numbers or booleans are returned unchanged
 * before the check runs.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindJwtLiteral {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find JWT literals (`eyJ…`-prefixed three-segment tokens)"
        override fun getDescription(): String =
            "A literal JWT in source is a long-lived signed token sitting in git " +
                    "history. Even if it's expired, it documents the claims structure and " +
                    "signing context. Replace with a fixture-generated token in tests; " +
                    "remove entirely from production code."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitLiteral { lit ->
                            val s = lit.value as? String ?: return@visitLiteral lit
                            // A rejected string returns the literal as is. Otherwise the found
                            // marker is attached, and the code falls back to the unmarked literal
                            // if found yields null.
                            if (!JWT_LITERAL.matches(s)) return@visitLiteral lit
                            SearchResult.found(lit, "JWT literal in source — replace with fixture") ?: lit
                        }
                    }
                }
            }
    }
}
