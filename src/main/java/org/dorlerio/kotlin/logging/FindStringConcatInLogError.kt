/*
 * Marks error-level logging calls whose first argument is a string concatenation, and changes no
 * code. getVisitor builds a Kotlin visitor whose invocation callback runs three checks in a fixed
 * order: it skips calls already carrying a search result, calls LOG_ERROR_MATCHER rejects, and
 * calls where firstArgIsStringConcat is false. Each failed check returns the call untouched, and
 * only calls passing all three get a SearchResult marker.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `log.error("msg " + throwable)` loses the stack trace — the SLF4J-correct shape
 * is `log.error("msg", throwable)` so the logger records the full chain.
 */
class `FindStringConcatInLogError$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find string concatenation in `log.error(...)`"
    override fun getDescription(): String = "`log.error(\"failed: \" + e)` mixes the throwable into the message string, losing the stack trace. Use the parameterized form with the throwable as the last argument: `log.error(\"failed\", e)`."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi: J.MethodInvocation ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    if (!LOG_ERROR_MATCHER.matches(mi)) return@visitMethodInvocation mi
                    if (!mi.firstArgIsStringConcat()) return@visitMethodInvocation mi
                    // When SearchResult.found yields null, the elvis operator falls back to the
                    // original invocation, so the callback never returns null.
                    SearchResult.found(mi, "log.error string concat — pass throwable as last arg") ?: mi
                }
            }
        }
    }
}
