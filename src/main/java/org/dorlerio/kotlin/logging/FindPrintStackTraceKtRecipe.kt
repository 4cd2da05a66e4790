/*
 * Flags `printStackTrace` calls made on a receiver, attaching a search-result marker. A call
 * matches if THROWABLE_PRINT_STACK_TRACE accepts it or, failing that, if its name, empty arguments
 * and non-null receiver fit the fallback test. Calls already marked are skipped.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `e.printStackTrace()` calls. The throwable's stack frames go directly to stderr,
 * with no logger involved — the level filter can't suppress them, MDC can't enrich
 * them, and the JSON-structured appender can't parse them.
 */
class `FindPrintStackTrace$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `Throwable.printStackTrace()` calls"
    override fun getDescription(): String =
        "`e.printStackTrace()` writes the throwable's stack frames straight to `System.err`, " +
        "bypassing whatever logger the application configures. Use `log.error(\"context\", e)` " +
        "so the throwable flows through SLF4J's last-arg-is-Throwable convention and ends up " +
        "in the same sink as the rest of your errors."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { _, mi ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    // The fallback needs no type information: `e.printStackTrace()` matches by
                    // shape, since its arguments are only J.Empty nodes and `all` is also true
                    // with none at all. `e.printStackTrace(System.err)` has a real argument, so it
                    // can match only through the matcher.
                    val match = THROWABLE_PRINT_STACK_TRACE.matches(mi) ||
                        (mi.name.simpleName == "printStackTrace" &&
                            mi.arguments.all { it is J.Empty } &&
                            mi.select != null)
                    if (!match) return@visitMethodInvocation mi
                    // A null from `found` falls back to the unmarked call.
                    SearchResult.found(mi, "Throwable.printStackTrace() — use log.error(\"...\", e)") ?: mi
                }
            }
        }
    }
}
