package org.dorlerio.kotlin.idiom

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * `setOf(a, b, c).filterNotNull()` — replace with `setOfNotNull(a, b, c)`.
 *
 * Same shape as `listOfNotNull`: the intent is "build a set, leave out
 * anything that came out null." Stdlib has a direct spelling.
 *
 * Detection-only.
 */
class FindSetOfFilterNotNull {

    class KtRecipe : Recipe() {
        override fun getDisplayName() = "Find `setOf(a, b, c).filterNotNull()` patterns"
        override fun getDescription() =
            "Same shape as `listOf(...).filterNotNull()` — building a set with `null`s and " +
            "filtering them out. `setOfNotNull(a, b, c)` exists for exactly this case."
        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // Detection only; nothing is rewritten into `setOfNotNull`.
                    visitMethodInvocation { mi ->
                        if (!mi.isFilterNotNull()) return@visitMethodInvocation mi
                        // Only a direct invocation as the receiver qualifies; a variable holding
                        // the result of `setOf` is not traced back.
                        val outer = mi.select as? J.MethodInvocation ?: return@visitMethodInvocation mi
                        // The marker goes on the `filterNotNull` call, not on the inner `setOf`.
                        if (!outer.isSetOf()) return@visitMethodInvocation mi
                        SearchResult.found(mi, "setOf(...).filterNotNull() — use setOfNotNull(...)") ?: mi
                    }
                }
            }
        }
    }
}
