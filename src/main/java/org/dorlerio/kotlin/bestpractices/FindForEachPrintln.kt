/*
 * Flags Kotlin method invocations that match one of FOREACH_MATCHERS, take a lambda as their first
 * argument, and whose lambda yields a call through singleBodyCall that isPrintlnOrPrint accepts,
 * by attaching a search-result marker without rewriting anything. Each invocation passes through
 * ordered guards and is returned unchanged at the first failed one.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Detects `forEach { println(it) }` — the loop equivalent of `for (x in xs) print(x)`.
 * If the intent is to print user-facing output, prefer `joinToString(separator = "\n")` plus
 * a single `println`. Search-only.
 */
class `FindForEachPrintln$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `forEach { println(it) }` patterns"
    override fun getDescription(): String = "`forEach { println(it) }` is the loop-form `for (x in xs) println(x)` " +
        "— verify whether the print is debug-only. If it is intended output, consider " +
        "`joinToString(\"\\n\").let(::println)` to write the whole thing in one syscall."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    if (FOREACH_MATCHERS.none { it.matches(mi) }) return@visitMethodInvocation mi
                    // Only a lambda literal as the first argument qualifies, so a function
                    // reference or variable passed to forEach is skipped.
                    val lambda = mi.arguments.firstOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                    val call = singleBodyCall(lambda) ?: return@visitMethodInvocation mi
                    if (!call.isPrintlnOrPrint()) return@visitMethodInvocation mi
                    // If found returns null, the unmarked invocation is returned instead.
                    SearchResult.found(mi, "forEach { println(it) } — verify intent") ?: mi
                }
            }
        }
    }
}
