/*
 * Marks executeQuery calls whose first argument is a string concatenation; the tree is only
 * annotated, never rewritten.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class `FindSqlExecuteQueryWithConcat$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find `Statement.executeQuery(\"... \" + x)` calls"
    override fun getDescription() =
        "String concatenation into `executeQuery` is the canonical SQL-injection vector. Switch to " +
        "`PreparedStatement` with `?` placeholders so the driver escapes the parameter for you."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (!STATEMENT_EXECUTE_QUERY.matches(mi)) return@visitMethodInvocation mi
                        // The STATEMENT_EXECUTE_QUERY matcher runs first, so
                        // firstArgIsStringConcat only examines matching calls; either check
                        // failing returns the node untouched.
                        if (!firstArgIsStringConcat(mi)) return@visitMethodInvocation mi
                        // Falls back to the original invocation when found returns null.
                        SearchResult.found(mi, "SQL concat in executeQuery — use PreparedStatement") ?: mi
                    }
                }
            }
        }
}
