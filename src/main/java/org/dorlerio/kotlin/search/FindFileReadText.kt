/*
 * Tags each Kotlin method invocation matched by FILE_READ_TEXT_MATCHERS with a SearchResult
 * labelled as a filesystem read, and returns every other node as it was. The visitor has one hook,
 * on method invocations inside the Kotlin block, and it only adds markers without rewriting code.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flag `File.readText()` calls. Useful as an individual read seed for
 * path-traversal or cold-path latency analysis.
 */
class `FindFileReadText$KtRecipe` : Recipe() {

    override fun getDisplayName() = "Find `File.readText()` calls"
    override fun getDescription() = "Each `File.readText` call reads bytes off the filesystem — a trust-boundary position where the file's content becomes program data. Useful as an individual read seed for path-traversal or cold-path latency analysis."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // With an empty matcher list, none() is true, so no call is tagged. A call that
                // already carries any SearchResult marker, whichever search added it, is also left
                // alone, so running again adds no second marker.
                visitMethodInvocation { mi ->
                    // Skip calls that don't match or are already marked
                    if (FILE_READ_TEXT_MATCHERS.none { it.matches(mi) } ||
                        mi.markers.findFirst(SearchResult::class.java).isPresent
                    ) {
                        mi
                    } else {
                        // If found yields null, the elvis operator falls back to the original
                        // invocation, so the hook never hands back null.
                        SearchResult.found(mi, "File.readText — filesystem read") ?: mi
                    }
                }
            }
        }
    }
}
