package org.dorlerio.kotlin.compose

import org.dorlerio.ExecutionContext
import org.dorlerio.Recipe
import org.dorlerio.TreeVisitor
import org.dorlerio.buildImperativeVisitor
import org.dorlerio.java.tree.J
import org.dorlerio.marker.SearchResult

/**
 * Flags lazy-list `items(...) { … }` / `itemsIndexed(...) { … }` content
 * lambdas that read a `MutableState`/`State` from the enclosing scope. Every
 * change to that state invalidates the entire item composition. The fix is to
 * either hoist the captured state into a per-item `remember`, or move the
 * state read into a child composable so only the affected item recomposes.
 */
class FindLambdaCapturingMutableStateInItems : Recipe() {

    override fun getDisplayName(): String =
        "Find lazy-list `items(...) { … }` content lambdas that read a `MutableState` from the enclosing scope"

    override fun getDescription(): String =
        "When a `LazyColumn`/`LazyRow` content lambda reads a " +
            "`MutableState`/`State` from the enclosing scope, every change " +
            "to that state invalidates the entire item composition. Hoist " +
            "the state into a per-item `remember`, or read it inside a child " +
            "composable so only the affected item recomposes."

    override fun getVisitor(): TreeVisitor<*, ExecutionContext> =
            buildImperativeVisitor {
                edit {
                    kotlin {
                        visitMethodInvocation { mi ->
                            if (mi.name.simpleName != "items" && mi.name.simpleName != "itemsIndexed") {
                                return@visitMethodInvocation mi
                            }
                            // Without a resolved method type the call cannot be tied to the
                            // lazy-list packages, so it is not flagged rather than matched on name
                            // alone.
                            val declaring = mi.methodType?.declaringType ?: return@visitMethodInvocation mi
                            // Both the lazy list and lazy grid packages are accepted; an `items`
                            // function declared anywhere else is ignored.
                            if (declaring.packageName != "androidx.compose.foundation.lazy" &&
                                declaring.packageName != "androidx.compose.foundation.lazy.grid"
                            ) return@visitMethodInvocation mi
                            // The trailing lambda argument is the items { content }
                            val lambda = mi.arguments.lastOrNull() as? J.Lambda ?: return@visitMethodInvocation mi
                            // Heuristic: any `.value` in the printed lambda body is
                            // treated as a read of captured state.
                            val body = (lambda.body as? J.Block)
                                ?: (lambda.body as? J.MethodInvocation)
                                ?: return@visitMethodInvocation mi
                            // The printed-source match is textual: any `.value` counts, including
                            // one on a value that is not state or one inside a string or nested
                            // lambda, and reads through a delegated `by` property are never seen.
                            val reads = body.toString().contains(".value")
                            if (!reads) return@visitMethodInvocation mi
                            // The marker is attached to the `items` name, not the lambda, so the
                            // whole call is reported once however many reads it contains.
                            val marked = SearchResult.found(mi.name, "items lambda captures state — hoist into per-item remember or child composable")
                                ?: return@visitMethodInvocation mi
                            mi.withName(marked)
                        }
                    }
                }
            }
}
