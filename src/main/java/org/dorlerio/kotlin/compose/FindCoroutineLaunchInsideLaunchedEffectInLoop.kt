/*
 * Reports each `LaunchedEffect` call that has a `for`, for-each or `while` loop anywhere among its
 * ancestors by attaching a search-result marker to the call. The visitor only adds markers and
 * returns every other invocation unchanged.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Marks `LaunchedEffect` calls that occur inside a `for`/`while` loop body.
 * Each iteration creates a separate coroutine, which is
 * rarely what the author intended.
 */
class FindCoroutineLaunchInsideLaunchedEffectInLoop : Recipe() {
    override fun getDisplayName(): String =
        "Find `for (...) { LaunchedEffect(...) { … } }` patterns"

    override fun getDescription(): String =
        "A `LaunchedEffect` inside a loop creates a separate coroutine per " +
                "iteration. That is rarely the intended structure — it is usually a " +
                "mis-placement of effect logic. Prefer a single " +
                "`LaunchedEffect(keys = arrayOf(...)) { for (...) { … } }` or restructure " +
                "the loop to live inside the effect."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!isLaunchedEffect(mi)) return@visitMethodInvocation mi

                    // `firstEnclosing` searches the whole cursor path, not just the direct parent,
                    // so a `LaunchedEffect` nested in a lambda or block several levels inside a
                    // loop body still counts. Only these three loop node types are checked.
                    val inLoop = cursor.firstEnclosing(J.ForEachLoop::class.java) != null ||
                            cursor.firstEnclosing(J.ForLoop::class.java) != null ||
                            cursor.firstEnclosing(J.WhileLoop::class.java) != null
                    if (!inLoop) return@visitMethodInvocation mi

                    // If `found` yields null, the elvis operator returns the original invocation,
                    // so the visitor never returns null.
                    SearchResult.found(mi, "LaunchedEffect inside a loop — restructure") ?: mi
                }
            }
        }
    }
}
