/*
 * Marks `java.net.URL` constructor calls inside loops as search results without rewriting them.
 * The visitor checks each Kotlin constructor call's fully qualified type name and then asks
 * HotPath.isInsideLoop about the cursor. A node passing both checks comes back wrapped by
 * SearchResult.found, or unchanged if that yields null.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.java.tree.JavaType
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * Flags `URL(...)` constructors inside a loop.
 * `URL` parses + dispatches via [java.net.URLStreamHandlerFactory], which is meaningfully
 * expensive — caching the URL outside the loop is almost always the fix.
 */
internal class FindURLConstructorInLoops : Recipe() {
    override fun getDisplayName(): String = "Find `URL(\"...\")` allocations inside loops"

    override fun getDescription(): String =
        "`java.net.URL`'s constructor parses the URL string and dispatches through " +
                "`URLStreamHandlerFactory`. Inside a loop that adds up — hoist URLs that don't " +
                "change per iteration, or migrate to `URI`/`HttpRequest` builders."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        when {
                            fq != "java.net.URL" -> nc
                            // Reached only for URL constructions, so other types never cost a loop
                            // lookup.
                            !HotPath.isInsideLoop(cursor) -> nc
                            else -> SearchResult.found<J.NewClass>(nc, "URL construction inside loop") ?: nc
                        }
                    }
                }
            }
        }
}
