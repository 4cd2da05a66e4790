/*
 * Marks `Optional.get()` calls made inside a loop. KtRecipe's visitor tests every method
 * invocation with OPTIONAL_GET_MATCHER and, only on a match, with HotPath.isInsideLoop on the
 * current cursor. Matching calls get a search-result marker and all others are returned untouched.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindOptionalGetInLoops {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `Optional.get()` calls inside loops"

        override fun getDescription(): String =
            "`Optional.get()` throws `NoSuchElementException` when the optional is empty — the loop body usually " +
                    "relies on a preceding `isPresent` check. Prefer `orElse`, `orElseThrow`, or `ifPresent { }` to " +
                    "make the empty branch explicit and avoid the double-check."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (OPTIONAL_GET_MATCHER.matches(mi) &&
                                HotPath.isInsideLoop(cursor)) {
                                // The elvis operator keeps the invocation itself if
                                // SearchResult.found returns null, so the visitor never replaces a
                                // node with null.
                                SearchResult.found(mi, "Optional.get inside loop") ?: mi
                            } else mi
                        }
                    }
                }
            }
    }
}
