/*
 * Visits each Kotlin function declaration, computes the nesting depth of its body and marks the
 * function's name when that depth is too great. The check is done one declaration at a time, and
 * the depth appears in the marker text.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Marks the name of any function whose control-flow nesting depth
 * exceeds 4. Functions without a body are skipped.
 */
class FindDeepNesting : Recipe() {
    override fun getDisplayName(): String =
        "Find functions with nesting depth greater than 4"

    override fun getDescription(): String =
        "Deeply nested control flow is the canonical hard-to-read " +
            "code smell. For human reviewers and LLM agents alike, nesting " +
            "beyond 4 levels signals the body should be split or flattened " +
            "with early returns."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodDeclaration { md ->
                        val body = md.body ?: return@visitMethodDeclaration md
                        val depth = nestingDepth(body)
                        // The comparison is strict: a depth of 4 is left alone, while a depth of 5
                        // is marked with "function with nesting depth 5".
                        if (depth > 4) {
                            val identifier: J.Identifier? =
                                SearchResult.found(md.name, "function with nesting depth $depth")
                            // The marker goes on the name identifier rather than on the whole
                            // declaration, so the reported span is just the name. If found returns
                            // null, the original name is reused.
                            md.withName(identifier ?: md.name)
                        } else {
                            md
                        }
                    }
                }
            }
        }
}
