package org.dorlerio.kotlin.search

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `java.lang.reflect.Method.invoke(...)` calls. Each is reflective dispatch
 * — the target body is opaque to static analysis. Surfaces places a
 * reviewer needs to know which functions are actually reachable.
 */
class FindMethodInvoke {

    /**
     * Matching is delegated entirely to `METHOD_INVOKE_MATCHER`; this recipe adds no name or type
     * checks of its own.
     */
    class KtRecipe : Recipe() {
        override fun getDisplayName(): String =
            "Find `java.lang.reflect.Method.invoke(...)` calls"

        override fun getDescription(): String =
            "Calls through `Method.invoke` are reflective dispatch — the target body is " +
                    "opaque to static analysis. Flag for review whenever a reader needs to know " +
                    "which functions are actually reachable."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (METHOD_INVOKE_MATCHER.matches(mi))
                                // A null result from `found` falls back to the unmarked
                                // invocation, so the tree is never replaced by null.
                                SearchResult.found(mi, "Method.invoke — reflective dispatch") ?: mi
                            else mi
                        }
                    }
                }
            }
    }
}
