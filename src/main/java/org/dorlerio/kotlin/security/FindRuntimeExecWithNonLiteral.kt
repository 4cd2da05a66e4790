/*
 * Marks Runtime.exec calls whose first argument is not a literal node, since such calls may build
 * the command from runtime data. Each method invocation must pass the shared RUNTIME_EXEC matcher
 * and have at least one argument. Any call that fails a check, or whose first argument is a
 * literal, comes back unchanged.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.Expression
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Find `Runtime.getRuntime().exec(...)` calls whose argument is not a literal.
 * In Kotlin the call appears as `Runtime.getRuntime().exec(arg)`.
 */
class FindRuntimeExecWithNonLiteral {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `Runtime.getRuntime().exec(...)` calls with non-literal arguments"
        override fun getDescription() =
            "`Runtime.exec(...)` passes its argument to the shell on some platforms — concatenating any user input " +
            "invites command injection. Use `ProcessBuilder(arrayOf(\"prog\", arg))` so each argument is passed as " +
            "a discrete argv slot."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (!RUNTIME_EXEC.matches(mi)) return@visitMethodInvocation mi
                            // A call with no arguments cannot be judged and is skipped.
                            val firstArg = mi.arguments.firstOrNull() ?: return@visitMethodInvocation mi
                            if (firstArg !is J.Literal) {
                                // If found yields null, the plain invocation is returned.
                                SearchResult.found(mi, "Runtime.exec with non-literal — command injection risk") ?: mi
                            } else mi
                        }
                    }
                }
            }
    }
}
