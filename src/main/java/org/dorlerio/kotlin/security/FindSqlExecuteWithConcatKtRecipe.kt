/*
 * Marks execute and executeUpdate calls whose first argument is a string concatenation, using the
 * same argument check as the executeQuery recipe.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class `FindSqlExecuteWithConcat$KtRecipe` : Recipe() {
    override fun getDisplayName() = "Find `Statement.execute(\"... \" + x)` / `executeUpdate` calls"
    override fun getDescription() =
        "Same injection class as `executeQuery` — string concatenation into a `Statement` is unsafe for " +
        "any execute variant. Use `PreparedStatement.setX(index, value)`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        val isExec = STATEMENT_EXECUTE.matches(mi) || STATEMENT_EXECUTE_UPDATE.matches(mi)
                        // A call counts if either matcher accepts it, and anything else is
                        // returned unchanged before its arguments are looked at.
                        if (!isExec) return@visitMethodInvocation mi
                        if (!firstArgIsStringConcat(mi)) return@visitMethodInvocation mi
                        // Returns the marked copy, or the unmarked call if found yields null.
                        SearchResult.found(mi, "SQL concat in execute/executeUpdate — use PreparedStatement") ?: mi
                    }
                }
            }
        }
}
