/*
 * Visits every Kotlin method invocation and attaches a SearchResult to each one for which
 * isJulGetLogger returns true. Matching is left entirely to that extension, and the recipe only
 * adds markers, leaving the call as written.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flags `java.util.logging.Logger.getLogger(...)` calls. Detection only; no
 * rewriting is done.
 *
 * Marked with `SearchResult`.
 */
class FindJulLoggerGetLogger {
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `java.util.logging.Logger.getLogger(...)` calls"

        override fun getDescription(): String =
            "`java.util.logging` ships with the JDK but lacks the structured-logging, MDC, and " +
            "parameterized-message ergonomics of SLF4J or kotlin-logging. Migrate " +
            "`j.u.l.Logger.getLogger(...)` to `LoggerFactory.getLogger(...)` (SLF4J) or " +
            "`KotlinLogging.logger { }` (kotlin-logging)."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // A call that already carries a search result is returned unchanged, so a
                    // second run adds no duplicate marker. Calls that do not match are also
                    // returned as they are.
                    visitMethodInvocation { mi ->
                        if (mi.hasSearchResult() || !mi.isJulGetLogger()) {
                            return@visitMethodInvocation mi
                        }
                        // If found returns null, the elvis keeps the unmarked call.
                        SearchResult.found(mi, "java.util.logging.Logger.getLogger — migrate to SLF4J / kotlin-logging") ?: mi
                    }
                }
            }
        }
    }
}
