/*
 * Flags Kotlin calls that delete files by attaching a search marker to each matching method
 * invocation. The visitor checks every method invocation against two matchers. It returns a match
 * wrapped with a SearchResult, and returns any other invocation unchanged. Invocations that
 * already carry a SearchResult are passed through, so running the recipe again does not stack
 * markers.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class FindFilesDelete {

    class KtRecipe : Recipe() {

        override fun getDisplayName(): String = "Find `Files.delete(...)` / `Files.deleteIfExists(...)` calls"

        override fun getDescription(): String =
            "Each call deletes a file from disk — a destructive filesystem operation. Flag as a seed for review of " +
                    "path provenance, e.g. whether the path is attacker-controlled and whether the deletion is " +
                    "intentional."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            val matches = FILES_DELETE_MATCHER.matches(mi) || FILES_DELETE_IF_EXISTS_MATCHER.matches(mi)
                            if (!matches) return@visitMethodInvocation mi
                            // Skip invocations that already carry a search marker
                            if (mi.markers.findFirst(SearchResult::class.java).isPresent) return@visitMethodInvocation mi
                            // If found returns null, the original invocation is kept, so the tree
                            // never receives null.
                            SearchResult.found(mi, "Files.delete — destructive filesystem op") ?: mi
                        }
                    }
                }
            }
    }
}
