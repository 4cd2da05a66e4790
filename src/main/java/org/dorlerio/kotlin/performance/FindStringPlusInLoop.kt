/*
 * Marks `x = a + b` assignments inside loops as search results when the variable and both operands
 * pass isString, without rewriting anything. Each Kotlin assignment goes through a `when` that
 * returns it unchanged at the first failed check, so only an assignment passing all five checks is
 * wrapped by SearchResult.found.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * Flags `s = s + ...` string concatenation inside a loop. Each iteration allocates a new
 * `String` (and `StringBuilder` under the hood) — the canonical "use StringBuilder" smell.
 */
internal class FindStringPlusInLoop : Recipe() {
    override fun getDisplayName(): String = "Find `s = s + \"...\"` string concatenation inside loops"

    override fun getDescription(): String =
        "Repeated `String` concatenation inside a loop allocates a new `String` on every " +
                "iteration — each `+` produces a fresh `StringBuilder`. Prefer building once with " +
                "`StringBuilder` (or `buildString { … }`)."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitAssignment { a ->
                        val binary = a.assignment as? J.Binary
                        when {
                            !HotPath.isInsideLoop(cursor) -> a
                            binary == null -> a
                            binary.operator != J.Binary.Type.Addition -> a
                            // Each operand type goes to isString, and if either is rejected the
                            // assignment is left alone. For example, a string plus an Int operand
                            // is not flagged when isString refuses the Int type.
                            !isString(binary.left.type) || !isString(binary.right.type) -> a
                            // The assigned variable's own type must pass as well, so all three
                            // types are checked before anything is marked.
                            !isString(a.variable.type) -> a
                            else -> SearchResult.found<J.Assignment>(a, "String concatenation inside loop — use StringBuilder") ?: a
                        }
                    }
                }
            }
        }
}
