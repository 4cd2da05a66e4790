/*
 * Marks, without rewriting, each Kotlin try whose only catch clause passes isBroad and whose catch
 * body's singleNonNullReturnValue is the literal null. Each check returns the try unchanged when
 * it fails, and a try already carrying a search result is skipped, so it is never marked twice.
 */
package org.dorlerio.kotlin.functional

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Search-only recipe: marks a try whose single broad catch returns `null`.
 */
class FindTryCatchReturningNull : Recipe() {
    override fun getDisplayName(): String = "Find `try { x } catch (e: Exception) { null }` patterns"
    override fun getDescription(): String =
        "Swallowing every exception into `null` discards diagnostic information and conflates " +
        "'no value' with 'I lost the cause'. `runCatching { x }.getOrNull()` matches the shape, " +
        "and `.onFailure { … }` keeps a hook for diagnostics if you decide you want one later."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitTry { t ->
                    if (t.hasSearchResult()) return@visitTry t
                    // singleOrNull gives null for zero catches or for two or more, so only a
                    // single-catch try can match.
                    val c = t.catches.singleOrNull() ?: return@visitTry t
                    if (!c.isBroad()) return@visitTry t
                    val only = c.body.singleNonNullReturnValue() ?: return@visitTry t
                    val literal = only as? J.Literal ?: return@visitTry t
                    // A literal such as 0 or false has a non-null value and is skipped; only
                    // `null` itself gets through.
                    if (literal.value != null) return@visitTry t
                    SearchResult.found(
                        t,
                        "try/catch → null — consider runCatching { }.getOrNull()"
                    ) ?: t
                }
            }
        }
    }
}
