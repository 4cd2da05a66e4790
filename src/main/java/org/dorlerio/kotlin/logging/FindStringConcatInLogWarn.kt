/*
 * Attaches a SearchResult to warn-level log calls whose first argument is a string concatenation,
 * and leaves all other invocations as they were. The already-marked guard, LOG_WARN_MATCHER and
 * firstArgIsStringConcat must all pass before a call is marked.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class `FindStringConcatInLogWarn$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find string concatenation in `log.warn(...)`"
    override fun getDescription(): String = "`log.warn(\"x=\" + x)` does the concatenation up front. Use the parameterized form so log aggregators can group by message template."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi: J.MethodInvocation ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    if (!LOG_WARN_MATCHER.matches(mi)) return@visitMethodInvocation mi
                    if (!mi.firstArgIsStringConcat()) return@visitMethodInvocation mi
                    // A null from SearchResult.found keeps the unmarked invocation instead of
                    // dropping it from the tree.
                    SearchResult.found(mi, "log.warn string concat — use lambda or {} form") ?: mi
                }
            }
        }
    }
}
