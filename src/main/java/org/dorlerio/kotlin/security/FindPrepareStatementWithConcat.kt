package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Reports `prepareStatement` calls whose SQL argument is a string concatenation; both the matcher
 * and the concatenation check must pass.
 */
class FindPrepareStatementWithConcat : Recipe() {
    override fun getDisplayName(): String =
        "Find `prepareStatement(\"... \" + x)` calls"

    override fun getDescription(): String =
        "`PreparedStatement` is only safe if the SQL is a fixed template — " +
            "concatenating user input into the template before `prepareStatement` " +
            "defeats the parameter binding. Parameterize the variable portion with `?`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
        return buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!CONNECTION_PREPARE_STATEMENT.matches(mi)) return@visitMethodInvocation mi
                        // Only the first argument is inspected, so concatenation in later
                        // arguments goes unreported.
                        if (!firstArgIsStringConcat(mi)) return@visitMethodInvocation mi
                        // The node is returned unchanged apart from the search marker, and null
                        // from `found` falls back to the original call.
                        SearchResult.found<J.MethodInvocation?>(
                            mi,
                            "Concat into prepareStatement — parameterize with ?"
                        ) ?: mi
                    }
                }
            }
        }
    }
}
