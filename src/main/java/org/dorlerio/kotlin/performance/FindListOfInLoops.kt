package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.MethodCall
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

/**
 * `listOf(...)` constructed every iteration.
 *
 * An immutable list built inside a loop body is allocated anew on each
 * iteration. The fix when the contents are constant is to hoist.
 *
 * Fires on `listOf(…)` calls inside a loop body (the `mutableListOf`
 * variant is handled by [FindMutableListOfInLoops]).
 */
class `FindListOfInLoops$KtRecipe` : Recipe() {

    override fun getDisplayName() = "Find `listOf(...)` calls inside loops"

    override fun getDescription() = "An immutable `listOf(...)` built inside a loop allocates a fresh list " +
            "every iteration. If the contents are constant, hoist the list to a `val` outside the loop. " +
            "If the contents change per iteration, the allocation is necessary — review and accept."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!LIST_OF_MATCHER.matches(mi as MethodCall)) return@visitMethodInvocation mi
                    // The loop check comes after the cheaper matcher test; a listOf outside any
                    // loop body is returned unchanged.
                    if (!HotPath.isInsideLoop(cursor)) return@visitMethodInvocation mi
                    // Every match inside a loop is flagged, including lists whose contents vary
                    // per iteration, which the description leaves for a person to accept.
                    SearchResult.found(mi, "listOf inside loop") ?: mi
                }
            }
        }
    }
}
