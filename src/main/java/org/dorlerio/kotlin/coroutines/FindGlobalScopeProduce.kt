/*
 * Finds produce builder calls made on a GlobalScope receiver and tags each one with a
 * search-result marker carrying a short message. The visitor checks the call name first, then the
 * declaring package (kotlinx.coroutines or its channels subpackage), then the receiver.
 */
package org.dorlerio.kotlin.coroutines

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

/**
 * `GlobalScope.produce { }` creates an unscoped `ReceiveChannel`.
 * Like `GlobalScope.launch`, but the producer feeds a channel that
 * keeps running until the producer block returns.
 */
class FindGlobalScopeProduce {

    class KtRecipe : Recipe() {
        override fun getDisplayName(): String = "Find `GlobalScope.produce` calls"
        override fun getDescription(): String = "`GlobalScope.produce { }` returns an unscoped `ReceiveChannel` " +
            "that keeps running until its producer block returns. Anchor the channel to a scope " +
            "owned by the surrounding lifecycle."

        override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
            edit {
                kotlin {
                    // The && chain stops at the first failing check, so hasGlobalScopeReceiver
                    // runs only for calls already named produce with a matching package. A missing
                    // methodType fails both package checks.
                    visitMethodInvocation { mi ->
                        if (mi.name.simpleName == "produce" &&
                            (mi.methodType?.declaringType?.packageName == "kotlinx.coroutines.channels" ||
                                mi.methodType?.declaringType?.packageName == "kotlinx.coroutines") &&
                            hasGlobalScopeReceiver(mi)
                        ) {
                            SearchResult.found(mi, "GlobalScope.produce — unscoped channel") ?: mi
                        } else {
                            // Non-matching invocations come back as-is, leaving the tree
                            // untouched.
                            mi
                        }
                    }
                }
            }
        }
    }
}
