/*
 * Flags constructor calls of plain `Exception` in Kotlin sources by attaching a search marker, and
 * rewrites nothing. The visitor passes each new-class expression to a lambda that skips nodes
 * already marked and resolves the constructed type's fully-qualified name. It marks the call only
 * when that name is one of the two `Exception` names.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * ```kotlin
 * throw Exception("oops")
 * throw RuntimeException("oops")
 * ```
 * Both throw deep-rooted Java types that surface in JVM stack traces with no
 * domain hint.
 */
@AutoConfigure
internal class FindBareExceptionThrow : Recipe() {
    override fun getDisplayName(): String = "Find `throw Exception(\"…\")` calls"
    override fun getDescription(): String =
        "Throwing bare `Exception` (or `RuntimeException`) loses information that a " +
            "more specific type would carry. Prefer `IllegalArgumentException` (bad input), " +
            "`IllegalStateException` (object in wrong state), or a domain-specific subclass."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        if (nc.hasSearchResult()) return@visitNewClass nc
                        // An unresolved or non-fully-qualified type gives null here, which matches
                        // neither name below, so such calls are left unmarked.
                        val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        if (fq != "java.lang.Exception" && fq != "kotlin.Exception") {
                            return@visitNewClass nc
                        }
                        // If `found` returns null, the unmarked node is returned instead.
                        SearchResult.found(nc, "bare Exception — use a more specific type") ?: nc
                    }
                }
            }
        }
}
