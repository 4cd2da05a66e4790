/*
 * Marks string literals that look like a hard-coded HTTP Basic header by narrowing in three steps:
 * the prefix, a minimum payload length, and a base64-only alphabet.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindBasicAuthLiteral : Recipe() {
    override fun getDisplayName(): String = "Find `\"Basic <base64>\"` literals in source"
    override fun getDescription(): String =
        "A literal `Basic <base64>` header in source is a static credential; " +
            "rotating it requires a deploy. Build the header from credentials " +
            "loaded at startup."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit.kotlin {
            visitLiteral { _, lit ->
                val s = lit.value as? String ?: return@visitLiteral lit
                // The prefix test is case-sensitive, so "basic …" or "BASIC …" is never
                // considered.
                if (!s.startsWith("Basic ")) return@visitLiteral lit
                val b64 = s.removePrefix("Basic ").trim()
                // After the prefix is removed and the rest trimmed, "Basic ABCDEFGHIJKL" keeps 12
                // characters and continues, while "Basic abc" keeps 3 and is skipped.
                if (b64.length < 12) return@visitLiteral lit
                // Any character outside base64 letters, digits, + / and = skips the literal, so
                // "Basic username:password" is ignored because of its colon.
                if (!b64.matches(Regex("^[A-Za-z0-9+/=]+$"))) return@visitLiteral lit
                SearchResult.found(lit, "Basic Auth literal — rotate credentials") ?: lit
            }
        }
    }
}
