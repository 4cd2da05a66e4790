/*
 * Searches Kotlin sources for trace-level log calls whose first argument is a concatenated string,
 * and attaches a SearchResult to each one found. The callback applies the same three guards as the
 * sibling level recipes, in the same order, and only the matcher differs.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class `FindStringConcatInLogTrace$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find string concatenation in `log.trace(...)`"
    override fun getDescription(): String = "`log.trace(\"x=\" + x)` performs the concatenation (and the `toString` on `x`) before the call — wasted work if trace is disabled. Use the lambda form or SLF4J `{}` placeholders."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi: J.MethodInvocation ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    // Because this check comes before the argument inspection, invocations on
                    // other levels or other methods are dismissed without examining their
                    // arguments.
                    if (!LOG_TRACE_MATCHER.matches(mi)) return@visitMethodInvocation mi
                    if (!mi.firstArgIsStringConcat()) return@visitMethodInvocation mi
                    SearchResult.found(mi, "log.trace string concat — use lambda or {} form") ?: mi
                }
            }
        }
    }
}
