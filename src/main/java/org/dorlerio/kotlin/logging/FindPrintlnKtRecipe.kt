package org.dorlerio.kotlin.logging

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Flag calls to bare `println(...)` (the top-level kotlin.io.println) that have no explicit
 * receiver. These bypass any structured logging the application configures, write
 * unconditionally to stdout (no level filter, no context), and are near-never useful in
 * production code.
 *
 * Marks the call site with a search-result marker.
 */
class `FindPrintln$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `println(...)` calls"
    override fun getDescription(): String =
        "`println` writes to stdout, which in containerized deployments lands in log files " +
        "without structure, level filtering, or correlation IDs. Replace with a proper logger; " +
        "if this is a CLI tool, consider the kotlin-logging level filter so tests can silence " +
        "noisy output."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { _, mi ->
                    if (mi.hasSearchResult()) return@visitMethodInvocation mi
                    // Bare `println(...)` — kotlin.io or java.io, or unresolved. Skip any call with
                    // an explicit select (those are `session.println(...)` etc and aren't the
                    // anti-pattern we're targeting).
                    if (mi.name.simpleName != "println") return@visitMethodInvocation mi
                    // A receiver means some other object's `println`, such as
                    // `session.println(...)`, which is not the stdout call aimed at here.
                    if (mi.select != null) return@visitMethodInvocation mi
                    // When types are unresolved, `methodType` or its declaring type is null, so
                    // `pkg` is null and the call is still flagged by name.
                    val pkg = mi.methodType?.declaringType?.packageName
                    // A resolved `println` from any other package, such as a user-defined
                    // top-level function, is skipped so only the stdout printers count.
                    if (pkg != null && pkg != "kotlin.io" && pkg != "java.io") {
                        return@visitMethodInvocation mi
                    }
                    // Each bare `println` gets its own marker; the guard above stops a second run
                    // from adding another.
                    SearchResult.found(mi, "println — replace with a logger") ?: mi
                }
            }
        }
    }
}
