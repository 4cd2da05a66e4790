package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flag filesystem reads — the application's IO surface. Each call is data crossing
 * a trust boundary set by the deployment's filesystem permissions. Useful as a
 * seed for reasoning about cold-path latency, security boundaries, and what the
 * program depends on at runtime.
 */
class `FindFileReadSources$KtRecipe` : Recipe() {

    override fun getDisplayName() = "Find filesystem read calls (`File.readText`, `Files.readString`, etc.)"
    override fun getDescription() = "Filesystem reads are the application's IO surface — each call is data crossing a trust boundary set by the deployment's filesystem permissions. Useful as a seed for reasoning about cold-path latency, security boundaries, and what the program depends on at runtime."

    /**
     * Unlike the single-call recipes, this visitor does not check for an existing marker before
     * adding one.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (FILE_READ_MATCHERS.any { it.matches(mi) }) {
                        // The null fallback keeps the invocation in the tree when found returns
                        // nothing.
                        SearchResult.found(mi, "filesystem read") ?: mi
                    } else {
                        mi
                    }
                }
            }
        }
    }
}
