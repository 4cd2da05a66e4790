/*
 * Marks `mutableListOf` calls that occur inside a loop with a search result and leaves the code
 * itself unchanged. The visitor from KtRecipe checks each method invocation against
 * MUTABLE_LIST_OF_MATCHER, then asks HotPath.isInsideLoop about the current cursor, and returns
 * the node either marked or as it was.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindMutableListOfInLoops {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `mutableListOf<T>()` allocations inside loops"

        override fun getDescription(): String =
            "A `mutableListOf<T>()` allocated per iteration produces garbage proportional to the loop count. " +
                    "If the list is filled and consumed each pass, consider `clear()`-and-reuse on a single hoisted list."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (MUTABLE_LIST_OF_MATCHER.matches(mi) &&
                                HotPath.isInsideLoop(cursor)) {
                                // The elvis fallback keeps the original invocation when
                                // SearchResult.found returns null.
                                SearchResult.found(mi, "mutableListOf inside loop") ?: mi
                            } else mi
                        }
                    }
                }
            }
    }
}
