package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags SQL execution sinks: `Statement.execute*`, `prepareStatement` and
 * `createNativeQuery` calls.
 *
 * Every call to one of these is a data-flow root for SQL-injection analysis. The
 * recipe doesn't assess whether the SQL string is properly parameterized — that's the
 * job of a downstream taint-tracking pass (or an agent reading the flagged call site).
 *
 * The marker lets you enumerate every database round-trip in a codebase. For an
 * autonomous agent doing a security audit, this is the seed list of places where
 * string-handling code should be checked.
 */
class FindSqlExecutionSinks : Recipe() {

    override fun getDisplayName(): String = "Find SQL execution sinks (`Statement.execute*`, `prepareStatement`, `createNativeQuery`)"

    override fun getDescription(): String =
        "SQL execution is the canonical SQL-injection sink — every string argument that reaches one of " +
            "these calls without parameter binding is a candidate vulnerability. As a data-flow seed, the " +
            "call site is where untrusted strings either become parameter-bound or stay concatenated."

    /**
     * The message asks for a binding check because this recipe never inspects the SQL argument
     * itself.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (SQL_EXECUTE_MATCHERS.none { it.matches(mi) }) return@visitMethodInvocation mi
                    // One marker per call site even when several matchers accept it, since the
                    // check stops at the first hit.
                    SearchResult.found(mi, "SQL execution sink — verify parameter binding") ?: mi
                }
            }
        }
    }
}
