/*
 * Marks `Pattern.compile` calls that occur inside a loop so they appear as search results. The
 * recipe's visitor looks at each method invocation and tests it against PATTERN_COMPILE_MATCHER.
 * Only for a match does it ask HotPath whether the current cursor lies inside a loop.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindPatternCompileInLoops {

    /**
     * `Pattern.compile(...)` runs the regex parser on every call. Calling it
     * inside a loop recompiles the expression on every iteration.
     */
    class KtRecipe : Recipe() {

        override fun getDisplayName(): String =
            "Find `Pattern.compile` allocations inside loops"

        override fun getDescription(): String =
            "Compiling a `java.util.regex.Pattern` is expensive — allocating one inside a " +
                    "loop recompiles it on every iteration. Hoist the `Pattern` out of the loop or " +
                    "cache it in a top-level property."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    visitMethodInvocation { mi ->
                        if (PATTERN_COMPILE_MATCHER.matches(mi) && HotPath.isInsideLoop(cursor)) {
                            // If `found` yields null, the elvis falls back to the original
                            // invocation, so both branches return a node.
                            SearchResult.found(mi, "Pattern.compile inside loop") ?: mi
                        } else mi
                    }
                }
            }
        }
    }
}
