/*
 * Marks `mutableMapOf` calls found inside a loop, in the same way as the list recipe. KtRecipe's
 * visitor tests each method invocation with MUTABLE_MAP_OF_MATCHER and HotPath.isInsideLoop, and
 * returns the node either marked or untouched.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindMutableMapOfInLoops {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `mutableMapOf<K, V>()` allocations inside loops"

        override fun getDescription(): String =
            "A `mutableMapOf<K, V>()` allocated per iteration produces garbage proportional to the loop count. " +
                    "If the map is filled and consumed each pass, consider `clear()`-and-reuse on a single hoisted map."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // The matcher is tested first, so the loop lookup on the cursor runs only
                        // for matching calls. Every other invocation, and any that is not in a
                        // loop, is returned as it came in.
                        visitMethodInvocation { mi ->
                            if (MUTABLE_MAP_OF_MATCHER.matches(mi) &&
                                HotPath.isInsideLoop(cursor)) {
                                SearchResult.found(mi, "mutableMapOf inside loop") ?: mi
                            } else mi
                        }
                    }
                }
            }
    }
}
