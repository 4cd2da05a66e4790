/*
 * Marks method invocations that pass the isFlowCollectAsState check with a search result carrying
 * a hint toward collectAsStateWithLifecycle. Every other invocation is returned as the same
 * instance, so the visitor only annotates and edits no source text.
 */
package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.marker.SearchResult

class `FindFlowCollectAsState$KtRecipe` : Recipe() {
    override fun getDisplayName(): String = "Find `Flow.collectAsState()` calls — prefer `collectAsStateWithLifecycle()`"

    override fun getDescription(): String =
        "`collectAsState()` keeps collecting whenever the composition is alive, including while " +
            "the host activity is stopped. `collectAsStateWithLifecycle()` (from `androidx.lifecycle:lifecycle-runtime-compose`) " +
            "ties collection to the lifecycle owner, dropping subscription while in the background and " +
            "freeing the upstream `Flow` from doing work nothing will display."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> = buildImperativeVisitor {
        edit {
            kotlin {
                visitMethodInvocation { mi ->
                    if (!isFlowCollectAsState(mi)) return@visitMethodInvocation mi
                    // If SearchResult.found yields null, the elvis falls back to the unmarked
                    // invocation, so the visitor never hands back null for a node.
                    SearchResult.found(mi, "collectAsState — prefer collectAsStateWithLifecycle") ?: mi
                }
            }
        }
    }
}
