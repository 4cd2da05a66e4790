package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class FindMagicNumbers {
    /**
     * Inline numeric literals other than the trivial `0`/`1`/`-1` (and `0.0`/`1.0`) hide
     * their meaning from reviewers and LLM agents alike. Each instance is a candidate for
     * a `const val` or a documented constant.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find numeric literals other than 0, 1, -1"
        override fun getDescription(): String = "Magic numbers in code hide units, bounds, and protocol constants from a reader. " +
                "Each match is a candidate to extract to a named `const val` so a reviewer or LLM agent can see " +
                "the intent (`MAX_RETRIES`, `BUFFER_BYTES`, etc.) rather than the bare literal."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitLiteral { lit ->
                        val v = lit.value
                        // String, character, boolean and null literals carry non-number values and
                        // pass through unchanged.
                        if (v !is Number) return@visitLiteral lit
                        val s = v.toString()
                        // Exemption compares the text form of the value, so `1L` is skipped like
                        // `1` but `1.5` or `2` is flagged.
                        when (s) {
                            "0", "1", "-1", "0.0", "1.0" -> return@visitLiteral lit
                        }
                        // Skip literals whose cursor parent is a `NamedVariable`.
                        val parent = cursor.parent?.value
                        // A literal that is the direct initializer of a named variable is already
                        // named by that variable, so it is not flagged; one nested inside a larger
                        // initializer expression still is.
                        if (parent is J.VariableDeclarations.NamedVariable) return@visitLiteral lit
                        // The value's text form goes into the marker so the result names the
                        // number found.
                        SearchResult.found<J.Literal>(lit, "magic number $s") ?: lit
                    }
                }
            }
        }
    }
}
