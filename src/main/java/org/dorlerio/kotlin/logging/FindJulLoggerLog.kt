/*
 * Visits every Kotlin method invocation and marks, with one shared message, each call that any of
 * six JUL_LOGGER_* matchers accepts. Matching is left to those matchers, and nothing is rewritten.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `julLogger.log(...)` / `.info(...)` / `.warning(...)` / `.severe(...)`
 * / `.fine(...)` / `.config(...)` calls on a `j.u.l.Logger` receiver.
 *
 * Marked with `SearchResult`.
 */
class FindJulLoggerLog {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `julLogger.log(level, msg)` and level-specific `julLogger.fine/info/severe/...` calls"

        override fun getDescription(): String =
            "Each `j.u.l.Logger.log(Level, ...)` call (and the level-specific shortcuts " +
            "`fine`/`info`/`warning`/`severe`/`config`) needs to be re-expressed against SLF4J/" +
            "kotlin-logging when migrating. Flag for review."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // The already-marked test runs before any matcher, so a marked call is never
                    // matched or marked again.
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult()) {
                            return@visitMethodInvocation mi
                        }
                        // The || chain stops at the first matcher that accepts the call. Order
                        // therefore changes only how many matchers run, not whether the call is
                        // marked.
                        val matches =
                            JUL_LOGGER_LOG.matches(mi) ||
                            JUL_LOGGER_INFO.matches(mi) ||
                            JUL_LOGGER_WARNING.matches(mi) ||
                            JUL_LOGGER_SEVERE.matches(mi) ||
                            JUL_LOGGER_FINE.matches(mi) ||
                            JUL_LOGGER_CONFIG.matches(mi)
                        if (!matches) {
                            return@visitMethodInvocation mi
                        }
                        // Every matcher leads to the same message. If found returns null, the
                        // unmarked call is kept.
                        SearchResult.found(mi, "java.util.logging call — migrate to SLF4J / kotlin-logging") ?: mi
                    }
                }
            }
        }
    }
}
