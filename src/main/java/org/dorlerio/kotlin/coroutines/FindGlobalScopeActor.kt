/*
 * Marks each Kotlin method invocation named actor whose declaring type sits in kotlinx.coroutines
 * or kotlinx.coroutines.channels and whose receiver passes hasGlobalScopeReceiver. Matching calls
 * get a search-result marker, and every other invocation is returned unchanged.
 */
package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `GlobalScope.actor { }` is the actor-flavoured sibling of launch:
 * the actor coroutine has no parent and is never cancelled
 * cooperatively. Same leak shape, different builder.
 */
class FindGlobalScopeActor {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `GlobalScope.actor` calls"
        override fun getDescription(): String = "`GlobalScope.actor { }` is structurally identical to " +
            "`GlobalScope.launch`: the actor coroutine has no parent and cannot be cancelled " +
            "cooperatively. Use a lifecycle-scoped `actor` instead."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // All three conditions must hold. A null methodType or declaringType makes
                    // both package comparisons false, so an unresolved call named actor is never
                    // flagged.
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName == "actor" &&
                            (mi.methodType?.declaringType?.packageName == "kotlinx.coroutines.channels" ||
                                mi.methodType?.declaringType?.packageName == "kotlinx.coroutines") &&
                            hasGlobalScopeReceiver(mi)
                        ) {
                            // If found yields null, the original invocation is returned unmarked.
                            SearchResult.found(mi, "GlobalScope.actor — orphan actor") ?: mi
                        } else {
                            mi
                        }
                    }
                }
            }
        }
    }
}
