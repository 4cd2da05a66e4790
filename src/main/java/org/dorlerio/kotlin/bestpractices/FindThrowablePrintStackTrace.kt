package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Detects `e.printStackTrace()` calls. `printStackTrace` writes straight
 * to `System.err`, bypassing the structured logger the application
 * presumably uses; the trace should be routed through a logger so it
 * gets the right level, MDC context, and sink.
 */
class `FindThrowablePrintStackTrace$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `Throwable.printStackTrace()` calls"
    override fun getDescription(): String =
        "`printStackTrace()` writes the throwable straight to `System.err`, " +
                "bypassing whatever structured logger the application uses. Route " +
                "the throwable through a logger so log levels, MDCs, and sinks apply."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    // The fallback accepts any zero-argument printStackTrace with an explicit
                    // receiver, covering calls whose types did not resolve; a bare
                    // printStackTrace() with no receiver is not matched by it.
                    val matches = THROWABLE_PRINT_STACK_TRACE_MATCHER.matches(mi) ||
                        (mi.name.simpleName == "printStackTrace" && mi.argList().isEmpty() && mi.select != null)
                    if (!matches) return@visitMethodInvocation mi
                    SearchResult.found(mi, "Throwable.printStackTrace() — log instead") ?: mi
                }
            }
        }
    }
}
