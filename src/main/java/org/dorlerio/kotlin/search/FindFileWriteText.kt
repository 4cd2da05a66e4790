/*
 * Tags each Kotlin method invocation matched by FILE_WRITE_TEXT_MATCHERS with a SearchResult
 * labelled as a filesystem write, and passes other calls through unchanged. It follows the same
 * hook, skip test and fallback as the read-text search, and differs only in its matcher list and
 * label.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * Flag `File.writeText(...)` calls. Useful as an individual write seed for
 * path-traversal or trust-boundary analysis.
 */
class `FindFileWriteText$KtRecipe` : Recipe() {

    override fun getDisplayName() = "Find `File.writeText(...)` calls"
    override fun getDescription() = "Each `File.writeText` call writes data to disk — a persistent side effect at the application's IO boundary. Useful as an individual write seed for path-traversal or trust-boundary analysis."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // The skip test looks for any SearchResult marker, not one with this label. A call
                // that another search has already tagged keeps that search's label and gets no
                // write label.
                visitMethodInvocation { mi ->
                    // Skip calls that don't match or are already marked
                    if (FILE_WRITE_TEXT_MATCHERS.none { it.matches(mi) } ||
                        mi.markers.findFirst(SearchResult::class.java).isPresent
                    ) {
                        mi
                    } else {
                        // The label names both the call and the write direction, so reports can
                        // separate it from read matches.
                        SearchResult.found(mi, "File.writeText — filesystem write") ?: mi
                    }
                }
            }
        }
    }
}
