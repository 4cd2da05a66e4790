package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `Statement.executeQuery(...)` invocations.
 *
 * `executeQuery` is the JDBC read sink. Companion to [FindSqlExecutionSinks]; this
 * is a narrower-scoped seed when you're specifically auditing read-path SQL or want
 * to enumerate query sites individually for a downstream agent.
 */
class FindStatementExecuteQuery : Recipe() {

    override fun getDisplayName(): String = "Find `Statement.executeQuery(sql)` calls"

    override fun getDescription(): String =
        "Each `executeQuery` is a SQL read sink — if `sql` is built from user-controlled strings without " +
            "binding, it's a SQL-injection candidate. Useful as an individual seed even when the broader " +
            "`FindSqlExecutionSinks` composite is too coarse."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!STATEMENT_EXECUTE_QUERY_MATCHER.matches(mi)) return@visitMethodInvocation mi
                    // Leave calls that already carry a search marker untouched.
                    if (mi.markers.findFirst(SearchResult::class.java).isPresent) {
                        return@visitMethodInvocation mi
                    }
                    // The elvis keeps the invocation when found() returns null, so the tree never
                    // loses the call.
                    SearchResult.found(mi, "Statement.executeQuery — SQL read") ?: mi
                }
            }
        }
    }
}
