package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flag `File.readBytes()` calls — also a filesystem-read seed and a hint that the
 * program holds the whole file in memory (vs. streaming).
 */
class `FindFileReadBytes$KtRecipe` : Recipe() {

    override fun getDisplayName() = "Find `File.readBytes()` calls"
    override fun getDescription() = "Each `File.readBytes` call reads a file's raw bytes into memory — useful as a filesystem-read seed and as a hint that the program holds the whole file in memory (vs. streaming)."

    /**
     * Only method invocations are visited; other tree elements pass through the visitor unchanged.
     */
    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    // Skip calls that don't match or are already marked
                    if (FILE_READ_BYTES_MATCHERS.none { it.matches(mi) } ||
                        mi.markers.findFirst(SearchResult::class.java).isPresent
                    ) {
                        // Returning the same instance leaves the tree untouched, so a call already
                        // marked by another recipe keeps its single existing marker.
                        mi
                    } else {
                        // If found returns null the original invocation is kept, so the visitor
                        // never returns null for a call.
                        SearchResult.found(mi, "File.readBytes — filesystem read") ?: mi
                    }
                }
            }
        }
    }
}
