/*
 * Tags each Kotlin method call that STATEMENT_EXECUTE_UPDATE_MATCHER accepts with a SearchResult
 * labelled as a SQL write. Calls that do not match, or that already carry any SearchResult, are
 * returned as given, so running the recipe again adds no second marker.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `Statement.executeUpdate(...)` invocations.
 *
 * The counterpart of [FindStatementExecuteQuery] for the SQL write path.
 */
class FindStatementExecuteUpdate : Recipe() {

    override fun getDisplayName(): String = "Find `Statement.executeUpdate(sql)` calls"

    override fun getDescription(): String =
        "Each `executeUpdate` is a SQL write sink — INSERT/UPDATE/DELETE built from string concatenation " +
            "is the canonical injection pattern. Useful as an individual seed even when the broader " +
            "composite is too coarse."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!STATEMENT_EXECUTE_UPDATE_MATCHER.matches(mi)) return@visitMethodInvocation mi
                    // Leave calls that already carry a search marker untouched.
                    if (mi.markers.findFirst(SearchResult::class.java).isPresent) {
                        // A call that some earlier search already marked keeps only that first
                        // marker and label.
                        return@visitMethodInvocation mi
                    }
                    // If found gives null, the elvis returns the unmarked call, so the lambda
                    // never yields null.
                    SearchResult.found(mi, "Statement.executeUpdate — SQL write") ?: mi
                }
            }
        }
    }
}
