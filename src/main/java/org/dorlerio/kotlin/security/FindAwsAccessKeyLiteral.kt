/*
 * Marks any Kotlin string literal whose value matches AWS_ACCESS_KEY. The safe cast returns
 * numbers, booleans and other non-string literals unchanged.
 */
package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindAwsAccessKeyLiteral : Recipe() {
    override fun getDisplayName(): String = "Find AWS Access Key literals (`AKIA…`)"
    override fun getDescription(): String =
        "AWS access keys begin with `AKIA` followed by 16+ uppercase/digit " +
            "characters. A literal `AKIA…` in source means the key is in every " +
            "artifact build, every git commit, and every developer machine. " +
            "Rotate immediately and load from environment or `SecretsManager`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit.kotlin {
            visitLiteral { _, lit ->
                val s = lit.value as? String ?: return@visitLiteral lit
                // Regex.matches requires the entire string to match, so a key embedded in a longer
                // literal, such as a connection string, is not flagged.
                if (!AWS_ACCESS_KEY.matches(s)) return@visitLiteral lit
                // SearchResult.found is nullable here, hence the fallback to the unmarked literal.
                SearchResult.found(lit, "AWS access key literal — rotate immediately") ?: lit
            }
        }
    }
}
