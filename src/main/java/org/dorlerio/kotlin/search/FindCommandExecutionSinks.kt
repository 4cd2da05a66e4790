/*
 * Walks every Kotlin method invocation and tags a call with a search-result marker when any
 * command-execution matcher accepts it. Every other call is returned unchanged.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Marks calls matching [COMMAND_EXEC_MATCHERS], such as `Runtime.exec` and
 * `ProcessBuilder.start`, as command-injection sinks.
 */
class FindCommandExecutionSinks : Recipe() {
    override fun getDisplayName(): String =
        "Find process-execution sinks (`Runtime.exec`, `ProcessBuilder.start`)"

    override fun getDescription(): String =
        "Spawning a process with attacker-controlled arguments is the " +
            "canonical command-injection sink. Each call here is a position " +
            "where a reviewer or LLM agent should verify that the argument " +
            "list is statically built or properly quoted."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    // any stops at the first matcher that accepts the call, so a call matched by
                    // several matchers is marked only once.
                    visitMethodInvocation { mi ->
                        if (COMMAND_EXEC_MATCHERS.any { it.matches(mi) }) {
                            // found's result is treated as nullable, and the elvis then falls back
                            // to the untouched invocation, so the visitor never returns null for a
                            // call.
                            SearchResult.found(mi, "process execution sink") ?: mi
                        } else {
                            mi
                        }
                    }
                }
            }
        }
}
