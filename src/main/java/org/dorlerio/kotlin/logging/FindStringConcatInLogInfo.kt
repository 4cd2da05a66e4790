/*
 * Flags info-level log calls whose first argument is built by string concatenation, as a search
 * that rewrites nothing. The visitor callback returns early for calls already marked, calls
 * LOG_INFO_MATCHER does not accept, and calls without a concatenated first argument. Every
 * remaining call is tagged with a SearchResult that carries a hint toward the lambda or {} form.
 */
package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

class `FindStringConcatInLogInfo$KtRecipe` : Recipe() {

    override fun getDisplayName(): String = "Find string concatenation in `log.info(...)`"
    override fun getDescription(): String = "`log.info(\"x=\" + x)` is the Java-1.4-era logging idiom — replaced in SLF4J by `log.info(\"x={}\", x)` so the template is stable and the work is deferred."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi: J.MethodInvocation ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    // The matcher decides the log level, so only info-level calls reach the
                    // argument-shape check.
                    if (!LOG_INFO_MATCHER.matches(mi)) return@visitMethodInvocation mi
                    if (!mi.firstArgIsStringConcat()) return@visitMethodInvocation mi
                    SearchResult.found(mi, "log.info string concat — use lambda or {} form") ?: mi
                }
            }
        }
    }
}
