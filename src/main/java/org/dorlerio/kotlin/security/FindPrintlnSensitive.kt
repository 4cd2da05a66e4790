package org.dorlerio.kotlin.security

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flags `print`/`println` calls whose first argument mentions something sensitive, judged by
 * `firstArgMentionsSensitive`.
 */
class FindPrintlnSensitive : Recipe() {
    override fun getDisplayName(): String =
        "Find `println(\"... password ...\")` patterns"

    override fun getDescription(): String =
        "`println` writes to stdout, which on production tends to land in " +
            "container logs. Treat it like any other log sink — strip sensitive " +
            "values before printing, or use a structured logger that redacts at " +
            "the formatter."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> {
        return buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName != "println" && mi.name.simpleName != "print") {
                            return@visitMethodInvocation mi
                        }
                        // An unresolved method type gives a null package, which is still checked,
                        // so calls without type information stay in scope.
                        val pkg = mi.methodType?.declaringType?.packageName
                        // Same-named methods declared in any other resolved package are skipped,
                        // limiting the check to the standard library print functions.
                        if (pkg != null && pkg != "kotlin.io" && pkg != "java.io") {
                            return@visitMethodInvocation mi
                        }
                        // The name and package filters run first, so the argument scan only
                        // happens for print calls.
                        if (!firstArgMentionsSensitive(mi)) return@visitMethodInvocation mi
                        SearchResult.found<J.MethodInvocation?>(
                            mi,
                            "println of sensitive data — redact before printing"
                        ) ?: mi
                    }
                }
            }
        }
    }
}
