/*
 * Marks `java.net.URI` constructor calls inside loops as search results, leaving code unchanged.
 * Each Kotlin constructor call is matched on its resolved fully qualified type name first. Only
 * then is HotPath.isInsideLoop asked about the cursor, and both checks must hold for the node to
 * be wrapped.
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
 * Flags `URI(...)` inside a loop — `URI` parses and validates its string on construction,
 * so re-running per iteration is a real cost.
 */
internal class FindURIConstructorInLoops : Recipe() {
    override fun getDisplayName(): String = "Find `URI(\"...\")` allocations inside loops"

    override fun getDescription(): String =
        "`java.net.URI`'s constructor parses and validates the URI string. Doing that per " +
                "loop iteration burns CPU on the same string — hoist constants out of the loop."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        when {
                            fq != "java.net.URI" -> nc
                            // Reached only for URI constructions, so other types never trigger a
                            // loop lookup.
                            !HotPath.isInsideLoop(cursor) -> nc
                            else -> SearchResult.found<J.NewClass>(nc, "URI construction inside loop") ?: nc
                        }
                    }
                }
            }
        }
}
