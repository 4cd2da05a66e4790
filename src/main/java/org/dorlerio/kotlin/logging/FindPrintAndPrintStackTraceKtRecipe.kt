package org.dorlerio.kotlin.logging

import org.dorlerio.Recipe

/**
 * Bundled "stop unstructured output" recipe:
 *
 *  - `println(...)` / `kotlin.io.println`
 *  - `System.err.println(...)`
 *  - `e.printStackTrace()` (`java.lang.Throwable`)
 *  - `Throwable.printStackTrace(stream)`
 *
 * Each writes outside whatever structured-logging pipeline the application uses —
 * fields don't propagate, levels can't be filtered, output goes to stdout/stderr
 * with whatever format the JVM chooses. In containerized deployments, both go to
 * stdout-per-pod and get scraped raw.
 *
 * The route through SLF4J (or kotlin-logging on top of it) means: log levels can
 * be set per package, MDCs propagate, structured sinks (Loki / Elasticsearch JSON
 * appenders) can parse the output. None of that works for direct stdout.
 *
 * Use the individual finders to reason about each kind of call site separately.
 */
class `FindPrintAndPrintStackTrace$KtRecipe` : Recipe() {
    /**
     * The display name lists the three call shapes so the bundle reads as one entry alongside the
     * separate finders.
     */
    override fun getDisplayName(): String = "Find `println` / `System.err.println` / `printStackTrace`"
    override fun getDescription(): String =
        "Bundles the unstructured-output finders. Each call writes outside the logger pipeline, " +
        "so it bypasses level filters, MDCs, and structured sinks."

    /**
     * The bundle does no matching of its own; running it applies these four finders in turn, and
     * each finder skips nodes already marked, so no call site is marked twice.
     */
    override fun getRecipeList(): List<Recipe> = listOf(
        findPrintln,
        findPrintErr,
        findPrintStackTrace,
        findThrowablePrintStackTraceWithStream,
    )
}
