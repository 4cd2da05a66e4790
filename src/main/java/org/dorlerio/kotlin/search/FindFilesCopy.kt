/*
 * Tags invocations matched by the single FILES_COPY_MATCHER with a SearchResult labelled as a
 * filesystem write. Only the matcher decides. Arguments such as paths or copy options are never
 * inspected here, so every matching copy is flagged alike.
 */
package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/** Flag `Files.copy(...)` calls — filesystem writes (target side). */
class `FindFilesCopy$KtRecipe` : Recipe() {

    override fun getDisplayName() = "Find `Files.copy(...)` calls"
    override fun getDescription() = "Each `Files.copy` call duplicates filesystem content — flag as a write seed where source/destination path provenance and `CopyOption`s (REPLACE_EXISTING, etc.) should be reviewed."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                // A single matcher is negated here, where the sibling searches call none() on a
                // list. A call already carrying any SearchResult marker is still skipped.
                visitMethodInvocation { mi ->
                    // Skip calls that don't match or are already marked
                    if (!FILES_COPY_MATCHER.matches(mi) ||
                        mi.markers.findFirst(SearchResult::class.java).isPresent
                    ) {
                        mi
                    } else {
                        // If found returns null, the untouched invocation is returned instead.
                        SearchResult.found(mi, "Files.copy — filesystem write") ?: mi
                    }
                }
            }
        }
    }
}
