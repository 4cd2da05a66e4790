/*
 * Marks `Pattern.compile` calls that run inside a collection lambda. The visitor checks each
 * method invocation against PATTERN_COMPILE_MATCHER, then asks HotPath.isInsideHotCollectionLambda
 * whether the cursor sits in such a lambda. It either attaches a search result to the call or
 * returns it as it was.
 */
package org.dorlerio.kotlin.performance

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.kotlin.HotPath
import org.dorlerio.marker.SearchResult

class FindPatternCompileInCollectionLambdas {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `Pattern.compile` calls inside collection lambdas"

        override fun getDescription(): String =
            "`Pattern.compile(...)` parses the pattern up front; running it inside a `map`/`filter`/`forEach` lambda " +
                    "recompiles the pattern for every element. Hoist the `Pattern` to a top-level property."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        // The matcher runs first, and `&&` short-circuiting skips the cursor check
                        // for non-matching calls.
                        visitMethodInvocation { mi ->
                            if (PATTERN_COMPILE_MATCHER.matches(mi) &&
                                HotPath.isInsideHotCollectionLambda(cursor)) {
                                SearchResult.found(mi, "Pattern.compile inside collection lambda") ?: mi
                            } else mi
                        }
                    }
                }
            }
    }
}
