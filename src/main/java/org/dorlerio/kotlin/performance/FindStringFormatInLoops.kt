/*
 * Marks `String.format` calls inside loops as search results and never rewrites code. The visitor
 * looks only at method invocations in Kotlin sources. A call is marked when any matcher in
 * STRING_FORMAT_MATCHERS accepts it and HotPath.isInsideLoop reports that the current cursor is
 * within a loop.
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
 * Finds `String.format(...)` invocations that occur inside a loop body. Each call re-parses
 * the format string and re-allocates a `Formatter`, which is wasteful for hot paths.
 */
internal class FindStringFormatInLoops : Recipe() {
    override fun getDisplayName(): String = "Find `String.format` calls inside loops"

    override fun getDescription(): String =
        "`String.format(...)` parses the format string on every call. Inside a loop this " +
                "re-parses the same template every iteration — prefer string templates " +
                "(`\"\${x}\"`) or extract the `Formatter` if you must use `%`-style specifiers."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    // Because `&&` short-circuits, HotPath.isInsideLoop is consulted only for
                    // calls that a matcher has already accepted.
                    visitMethodInvocation { mi ->
                        if (STRING_FORMAT_MATCHERS.any { it.matches(mi) } && HotPath.isInsideLoop(cursor)) {
                            // If SearchResult.found yields null, the invocation is returned
                            // unmarked.
                            SearchResult.found<J.MethodInvocation>(mi, "String.format inside loop") ?: mi
                        } else mi
                    }
                }
            }
        }
}
