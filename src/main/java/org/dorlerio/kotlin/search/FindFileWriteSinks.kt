package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flag filesystem writes — the application's persistent side-effect surface.
 * Useful as a seed for reasoning about what the application persists and where
 * path-traversal vulnerabilities can land.
 */
class `FindFileWriteSinks$KtRecipe` : Recipe() {

    override fun getDisplayName() = "Find filesystem write calls (`File.writeText`, `Files.write`, etc.)"
    override fun getDescription() = "Filesystem writes are persistent side effects — each call is data crossing a trust boundary in the other direction. Useful as a seed for reasoning about what the application persists and where path-traversal vulnerabilities can land."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (FILE_WRITE_MATCHERS.any { it.matches(mi) }) {
                        // The null fallback keeps the original call in the tree rather than
                        // dropping it.
                        SearchResult.found(mi, "filesystem write") ?: mi
                    } else {
                        mi
                    }
                }
            }
        }
    }
}
