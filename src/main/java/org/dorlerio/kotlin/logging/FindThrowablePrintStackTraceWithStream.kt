/*
 * Finds printStackTrace calls that pass an output target and marks them for review without
 * rewriting them. The visitor callback treats a call as a hit if either typed matcher accepts it
 * or if a name-and-shape test passes. The name-and-shape test does not depend on type attribution.
 * Calls already carrying a search result are returned unchanged, so a call is never marked twice
 * on a later visit.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class `FindThrowablePrintStackTraceWithStream$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find `e.printStackTrace(out)` calls"
    override fun getDescription(): String = "Writing the stack trace to a `PrintStream` / `PrintWriter` is the Java " +
            "idiom for re-routing it manually. With a structured logger you don't need to — " +
            "`log.error(\"context\", e)` already carries the throwable to the configured sink. " +
            "Review whether the explicit redirection still serves a purpose."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi: J.MethodInvocation ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    // Matching either typed matcher is enough, so one flag covers both
                    // output-target variants.
                    val byMatcher = THROWABLE_PRINT_STACK_TRACE_STREAM.matches(mi) ||
                        THROWABLE_PRINT_STACK_TRACE_WRITER.matches(mi)
                    // Fallback when type attribution is missing: a qualified printStackTrace with one real argument
                    val bySimpleName = mi.name.simpleName == "printStackTrace" &&
                        mi.arguments.count { it !is J.Empty } == 1 &&
                        mi.select != null
                    // Here, a receiver-qualified e.printStackTrace(System.err) passes the name
                    // test even if neither matcher resolves it. A bare e.printStackTrace() has
                    // zero non-Empty arguments and fails that test, and an unqualified
                    // printStackTrace(out) fails it because select is null.
                    if (!byMatcher && !bySimpleName) return@visitMethodInvocation mi
                    SearchResult.found(mi, "Throwable.printStackTrace(out) — review (use log.error instead)") ?: mi
                }
            }
        }
    }
}
