/*
 * Runs the same search as `FindBareExceptionThrow`, but for `RuntimeException`. It marks matching
 * constructor calls with a search result and leaves the code unchanged.
 */
package org.dorlerio.kotlin.bestpractices

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.JavaType
import org.dorlerio.marker.SearchResult

/**
 * Counterpart of [FindBareExceptionThrow] for `RuntimeException`.
 */
@AutoConfigure
internal class FindBareRuntimeExceptionThrow : Recipe() {
    override fun getDisplayName(): String =
        "Find `throw RuntimeException(\"…\")` calls"
    override fun getDescription(): String =
        "Same family as `throw Exception(\"...\")` — flag for replacement with " +
            "`IllegalArgumentException`/`IllegalStateException`/domain-specific subclass."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
        buildImperativeVisitor {
            edit {
                kotlin {
                    visitNewClass { nc ->
                        if (nc.hasSearchResult()) return@visitNewClass nc
                        val fq = (nc.type as? JavaType.FullyQualified)?.fullyQualifiedName
                        // Only these two exact names match. A subclass such as
                        // `IllegalStateException` has a different fully-qualified name and passes
                        // through unmarked.
                        if (fq != "java.lang.RuntimeException" && fq != "kotlin.RuntimeException") {
                            return@visitNewClass nc
                        }
                        SearchResult.found(nc, "bare RuntimeException — use a more specific type") ?: nc
                    }
                }
            }
        }
}
